package com.quanoza.apps.emailripper;

import com.quanoza.apps.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Finds the email addresses in a file, a web page or a whole web site and stores each new one in
 * the emails table, disabling the given buttons and driving the progress bar while it runs.
 */
public class EmailRipper
{
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	private static final Pattern LINK = Pattern.compile("href\\s*=\\s*[\"']?([^\"'\\s>#]+)", Pattern.CASE_INSENSITIVE);
	private final int demoMax = 10;

	private Utils myUtils;
	private File file;
	private URL url;
	private JProgressBar ProgressBar;
	private JLabel status;
	private JButton[] buttons;
	private JTable myTable;
	private JScrollPane myPane;
	private JTextField[] emailCounts;
	private boolean isValidSerial;
	private boolean crawlEntireWebsite;

	private Set<String> storedEmails;
	private int added;
	private boolean demoStopped;
	private int unreadPages;

	public EmailRipper(Utils myUtils, File file, JProgressBar ProgressBar, JButton[] buttons, JTable myTable,
			JScrollPane myPane, JTextField[] emailCounts, boolean isValidSerial)
	{
		this(myUtils, null, ProgressBar, null, buttons, myTable, myPane, emailCounts, isValidSerial, false);
		this.file = file;
	}

	public EmailRipper(Utils myUtils, URL url, JProgressBar ProgressBar, JLabel status, JButton[] buttons, JTable myTable,
			JScrollPane myPane, JTextField[] emailCounts, boolean isValidSerial, boolean crawlEntireWebsite)
	{
		this.myUtils = myUtils;
		this.url = url;
		this.ProgressBar = ProgressBar;
		this.status = status;
		this.buttons = buttons;
		this.myTable = myTable;
		this.myPane = myPane;
		this.emailCounts = emailCounts;
		this.isValidSerial = isValidSerial;
		this.crawlEntireWebsite = crawlEntireWebsite;
	}

	public void run()
	{
		// Runs on its own thread so the progress shows while it works
		Thread t = new Thread()
		{
			public void run()
			{
				String message;
				setButtonsEnabled(false);
				try
				{
					rip();
					message = added + " eMail addresses added.";
					if (demoStopped)
						message += "\nThe demo license only allows the extraction of " + demoMax + " emails.  Full version is unlimited.";
					if (unreadPages > 0)
						message += "\n" + unreadPages + " linked pages could not be read.";
				}
				catch (Exception e)
				{
					message = "Error reading " + (file != null ? file.getPath() : url.toString()) + "\n" + e;
				}

				ProgressBar.setValue(0);
				if (status != null)
					status.setText("");
				updateEmailCounts();
				updateEmailTableModel();
				setButtonsEnabled(true);
				JOptionPane.showMessageDialog(null, message);
			}
		};
		t.start();
	}

	/**
	 * Reads the file, or the page and, when crawling, every page of the same site linked from it,
	 * each page once.
	 */
	private void rip() throws IOException, SQLException
	{
		storedEmails = new HashSet<String>();
		for (Object[] row : myUtils.getDatasetAsArray("SELECT email FROM emails", 1))
			storedEmails.add((String) row[0]);

		List<String> pages = new ArrayList<String>();
		pages.add(file != null ? file.toURI().toURL().toString() : url.toString());
		for (int i = 0; i < pages.size() && !demoStopped; i++)
		{
			URL page = new URL(pages.get(i));
			if (status != null)
				status.setText("Reading " + page);

			String text;
			try (InputStream in = page.openStream())
			{
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			catch (IOException e)
			{
				// Only the first page is an error; a broken link is counted and skipped
				if (i == 0)
					throw e;
				unreadPages++;
				continue;
			}

			List<String> found = new ArrayList<String>();
			Matcher m = EMAIL.matcher(text);
			while (m.find())
				found.add(m.group());
			ProgressBar.setMinimum(0);
			ProgressBar.setMaximum(found.size());
			for (int j = 0; j < found.size() && !demoStopped; j++)
			{
				store(found.get(j));
				ProgressBar.setValue(j + 1);
			}

			if (crawlEntireWebsite)
			{
				Matcher link = LINK.matcher(text);
				while (link.find())
				{
					try
					{
						URL linked = new URL(page, link.group(1));
						if (linked.getProtocol().startsWith("http") && linked.getHost().equalsIgnoreCase(url.getHost())
								&& !pages.contains(linked.toString()))
							pages.add(linked.toString());
					}
					catch (MalformedURLException e)
					{
						// not a web address, such as javascript:
					}
				}
			}
		}
	}

	private void store(String email) throws SQLException
	{
		if (storedEmails.contains(email))
			return;
		if (!isValidSerial && storedEmails.size() >= demoMax)
		{
			demoStopped = true;
			return;
		}
		myUtils.updateTable("INSERT INTO emails(email) VALUES(?)", email);
		storedEmails.add(email);
		added++;
	}

	private void setButtonsEnabled(boolean isEnabled)
	{
		for (int i = 0; i < buttons.length; i++)
			buttons[i].setEnabled(isEnabled);
	}

	private void updateEmailCounts()
	{
		String countStr;
		try
		{
			countStr = "" + myUtils.getNumberOfRows("emails");
		}
		catch (Exception e)
		{
			countStr = "Error getting count";
		}
		for (int i = 0; i < emailCounts.length; i++)
			emailCounts[i].setText(countStr);
	}

	/**
	 * Builds a fresh model from the database so the table shows the stored addresses.
	 */
	public void updateEmailTableModel()
	{
		try
		{
			myTable.setModel(new emailTableModel(myUtils));
			myPane.setViewportView(myTable);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
