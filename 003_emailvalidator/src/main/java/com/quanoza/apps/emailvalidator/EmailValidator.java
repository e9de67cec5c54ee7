package com.quanoza.apps.emailvalidator;

import com.quanoza.apps.utils.Utils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Checks every address returned by sql and writes the outcome to emails.status: "Valid", or
 * "Invalid - " and the check that failed. The checks are those of the Preferences tab: Syntax,
 * MX Record and Connection.
 * 
 * DNS questions go to the system's resolver, or to the server named by the standard JNDI
 * property java.naming.provider.url, such as dns://127.0.0.1:5353.
 */
public class EmailValidator {

	private static final Pattern SYNTAX = Pattern
			.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
	// How long to wait for a mail server, in milliseconds
	private static final int TIMEOUT = 15000;

	private Utils myUtils;
	private String sql;
	private boolean syntax;
	private boolean mx;
	private boolean connection;
	private JProgressBar ProgressBar;
	private JButton[] buttons;
	private JTable myTable;
	private JScrollPane myPane;

	public EmailValidator(Utils myUtils, String sql, boolean syntax,
			boolean mx, boolean connection, JProgressBar ProgressBar,
			JButton[] buttons, JTable myTable, JScrollPane myPane) {
		this.myUtils = myUtils;
		this.sql = sql;
		this.syntax = syntax;
		this.mx = mx;
		this.connection = connection;
		this.ProgressBar = ProgressBar;
		this.buttons = buttons;
		this.myTable = myTable;
		this.myPane = myPane;
	}

	public void run() {
		// Runs on its own thread so the progress shows while it works
		Thread t = new Thread() {
			public void run() {
				int i = 0;
				String message;
				setButtonsEnabled(false);
				try {
					ProgressBar.setMinimum(0);
					ProgressBar.setMaximum(myUtils.getNumberOfRows("emails"));

					ResultSet rs = myUtils.getRawSQL(sql);
					while (rs.next()) {
						String email = rs.getString("email");
						// Each status is written as soon as it is known
						String status = validate(email);
						myUtils.updateTable("UPDATE emails SET status = ? WHERE email = ?",
								status.substring(0, Math.min(status.length(), 255)), email);
						ProgressBar.setValue(++i);
					}
					rs.close();
					message = "Validation Complete";
				} catch (Exception e) {
					message = "Error validating emails.\n" + e;
				}

				ProgressBar.setValue(0);
				setButtonsEnabled(true);
				updateEmailTableModel();
				JOptionPane.showMessageDialog(null, message);
			}
		};
		t.start();
	}

	private String validate(String email) {
		if (syntax && !SYNTAX.matcher(email).matches())
			return "Invalid - Syntax: not in the form name@site.com";
		if (!mx && !connection)
			return "Valid";

		String domain = email.substring(email.lastIndexOf('@') + 1);
		List<String> hosts;
		try {
			hosts = lookupMX(domain);
		} catch (NameNotFoundException e) {
			// no such domain
			hosts = new ArrayList<String>();
		} catch (NamingException e) {
			return "Invalid - MX Record: the lookup failed, " + e.getMessage();
		}
		if (mx && hosts.isEmpty())
			return "Invalid - MX Record: " + domain + " has no mail server";
		if (!connection)
			return "Valid";

		// A domain without MX records takes mail at its own address
		if (hosts.isEmpty())
			hosts.add(domain);
		return checkConnection(email, hosts);
	}

	/**
	 * @return the domain's mail servers, the most preferred first
	 */
	private List<String> lookupMX(String domain) throws NamingException {
		List<String> hosts = new ArrayList<String>();
		Attribute records = lookup(domain, "MX");
		if (records != null) {
			// Each record reads "<preference> <host>."
			List<String[]> byPreference = new ArrayList<String[]>();
			NamingEnumeration<?> values = records.getAll();
			while (values.hasMore())
				byPreference.add(values.next().toString().split(" "));
			byPreference.sort((a, b) -> Integer.parseInt(a[0]) - Integer.parseInt(b[0]));
			for (String[] record : byPreference)
				hosts.add(record[1].replaceAll("\\.$", ""));
		}
		return hosts;
	}

	/**
	 * Asks the mail servers in turn whether they take mail for email, until one answers.
	 */
	private String checkConnection(String email, List<String> hosts) {
		String error = "";
		for (String host : hosts) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(address(host), 25), TIMEOUT);
				socket.setSoTimeout(TIMEOUT);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						socket.getInputStream(), StandardCharsets.US_ASCII));
				Writer out = new OutputStreamWriter(socket.getOutputStream(),
						StandardCharsets.US_ASCII);

				String local = InetAddress.getLocalHost().getHostName();
				String[] commands = { "HELO " + local,
						"MAIL FROM:<postmaster@" + local + ">",
						"RCPT TO:<" + email + ">" };
				String reply = smtp(in, out, null);
				for (int i = 0; i < commands.length && reply.startsWith("2"); i++)
					reply = smtp(in, out, commands[i]);
				out.write("QUIT\r\n");
				out.flush();

				if (reply.startsWith("2"))
					return "Valid";
				return "Invalid - Connection: " + host + " answered " + reply;
			} catch (IOException e) {
				error = e.toString();
			}
		}
		return "Invalid - Connection: no mail server could be reached (" + error + ")";
	}

	/**
	 * Sends one command, if any, and returns the last line of the server's reply.
	 */
	private String smtp(BufferedReader in, Writer out, String command) throws IOException {
		if (command != null) {
			out.write(command + "\r\n");
			out.flush();
		}
		String line;
		do {
			line = in.readLine();
			if (line == null)
				throw new EOFException("the mail server closed the connection");
		} while (line.length() > 3 && line.charAt(3) == '-');
		return line;
	}

	/**
	 * The mail server's address from the same DNS server as its MX record, else its name.
	 */
	private String address(String host) {
		try {
			Attribute a = lookup(host, "A");
			if (a != null)
				return a.get().toString();
		} catch (NamingException e) {
		}
		return host;
	}

	/**
	 * @return the records of that type for name, or null where it has none
	 */
	private Attribute lookup(String name, String type) throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
		DirContext dns = new InitialDirContext(env);
		try {
			return dns.getAttributes(name, new String[] { type }).get(type);
		} finally {
			dns.close();
		}
	}

	private void setButtonsEnabled(boolean isEnabled) {
		for (int i = 0; i < buttons.length; i++)
			buttons[i].setEnabled(isEnabled);
	}

	/**
	 * Builds a fresh model from the database so the table shows the statuses written by the run.
	 */
	public void updateEmailTableModel() {
		try {
			myTable.setModel(new emailTableModel(myUtils));
			myPane.setViewportView(myTable);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e,
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
