package com.quanoza.apps.emailvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.mail.MailAddress;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.smtp.SmtpManager;
import com.icegreen.greenmail.smtp.SmtpState;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.quanoza.apps.utils.CSVReader;
import com.quanoza.apps.utils.TestSupport;
import com.quanoza.apps.utils.Utils;

import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.net.DatagramSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmailValidatorTest {

	// GUI_Main's first start
	static final String[] SQL = {
			"CREATE TABLE globals(pref_serialKey VARCHAR(30),pref_valsyntax VARCHAR(1),pref_valmx VARCHAR(1),pref_valconnection VARCHAR(1),pref_expval VARCHAR(1),pref_expinval VARCHAR(1),sys_isValidKey VARCHAR(1),sys_version VARCHAR(5))",
			"CREATE TABLE emails(email VARCHAR(255),name VARCHAR(255),status VARCHAR(255))",
			"INSERT INTO globals(sys_isValidKey, pref_valsyntax, pref_valmx, pref_expval, pref_expinval, sys_version) VALUES('0','1','1','1','1','2.1')" };

	private Utils utils;

	@BeforeEach
	void newDatabase() throws Exception {
		TestSupport.deleteDatabase("emailvalidator");
		utils = new Utils(SQL);
	}

	@AfterEach
	void close() throws Exception {
		utils.jdbcClose();
	}

	private String statusOf(String email) throws Exception {
		for (Object[] row : utils.getDatasetAsArray("SELECT email, status FROM emails", 2))
			if (row[0].equals(email))
				return (String) row[1];
		return null;
	}

	@Test
	void allThreeChecksAgainstLocalDnsAndMailServers() throws Exception {
		String[] emails = { "good@good.test", "not an address", "someone@nomx.test",
				"nobody@good.test", "someone@down.test" };
		for (String email : emails)
			utils.updateTable("INSERT INTO emails(email) VALUES(?)", email);

		// A DNS server for .test on this machine: good.test's mail server is 127.0.0.1, where
		// the mail server below listens; down.test's is 127.0.0.2, where nothing does.
		int port;
		try (DatagramSocket free = new DatagramSocket(0)) {
			port = free.getLocalPort();
		}
		Process dns = new ProcessBuilder("dnsmasq", "--keep-in-foreground", "--conf-file=/dev/null",
				"--no-resolv", "--no-hosts", "--pid-file", "--bind-interfaces",
				"--listen-address=127.0.0.1", "--port=" + port, "--local=/test/",
				"--mx-host=good.test,mx.good.test,10", "--host-record=mx.good.test,127.0.0.1",
				"--mx-host=down.test,mx.down.test,10", "--host-record=mx.down.test,127.0.0.2",
				"--host-record=nomx.test,127.0.0.1").inheritIO().start();
		System.setProperty("java.naming.provider.url", "dns://127.0.0.1:" + port);

		// A mail server that takes mail for everyone but nobody@
		GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)) {
			protected Map<String, AbstractServer> createServices(ServerSetup[] setup, Managers plain) {
				managers = new Managers() {
					private SmtpManager refusing = new SmtpManager(getImapHostManager(), getUserManager()) {
						public String checkRecipient(SmtpState state, MailAddress to) {
							return to.getEmail().startsWith("nobody@") ? "550 No such user here" : null;
						}
					};

					public SmtpManager getSmtpManager() {
						return refusing;
					}
				};
				return super.createServices(setup, managers);
			}
		};
		smtp.start();

		JTable table = new JTable();
		try {
			Thread.sleep(500); // dnsmasq starting
			new EmailValidator(utils, "SELECT email, status FROM emails", true, true, true,
					new JProgressBar(), new JButton[] { new JButton() }, table, new JScrollPane()).run();
			TestSupport.await(() -> table.getModel() instanceof emailTableModel);
		} finally {
			smtp.stop();
			dns.destroy();
			System.clearProperty("java.naming.provider.url");
		}

		assertEquals("Valid", statusOf("good@good.test"));
		assertTrue(statusOf("not an address").startsWith("Invalid - Syntax"));
		assertTrue(statusOf("someone@nomx.test").startsWith("Invalid - MX Record"));
		assertTrue(statusOf("nobody@good.test").matches("Invalid - Connection: .*550 No such user here"),
				statusOf("nobody@good.test"));
		assertTrue(statusOf("someone@down.test").startsWith("Invalid - Connection: no mail server could be reached"));
		assertEquals(5, table.getRowCount());
	}

	@Test
	void exportChoosesValidOrInvalidRows(@TempDir Path dir) throws Exception {
		utils.updateTable("INSERT INTO emails(email, name, status) VALUES('a@b.com', 'A', 'Valid')");
		utils.updateTable("INSERT INTO emails(email, name, status) VALUES('c@d', 'C', 'Invalid - Syntax')");
		utils.updateTable("INSERT INTO emails(email) VALUES('e@f.com')");

		// the statements of the Export tab
		assertEquals(List.of("a@b.com"), exported(dir,
				"SELECT email, name, status FROM emails WHERE status LIKE 'Valid%'"));
		assertEquals(List.of("c@d"), exported(dir,
				"SELECT email, name, status FROM emails WHERE status LIKE 'Invalid%'"));
		assertEquals(List.of("a@b.com", "c@d", "e@f.com"), exported(dir,
				"SELECT email, name, status FROM emails"));
	}

	@Test
	void tableModelStoresTheWholeAddedRow() throws Exception {
		new emailTableModel(utils).insertRow(new Object[] { "Ann", "ann@good.test", "Valid" });
		emailTableModel reloaded = new emailTableModel(utils);
		assertEquals(1, reloaded.getRowCount());
		assertEquals("Ann", reloaded.getValueAt(0, 0));
		assertEquals("ann@good.test", reloaded.getValueAt(0, 1));
		assertEquals("Valid", reloaded.getValueAt(0, 2));
	}

	private List<String> exported(Path dir, String sql) throws Exception {
		File file = dir.resolve("export.csv").toFile();
		utils.runCSVExport(sql, 3, file);
		List<String> emails = new ArrayList<String>();
		CSVReader csv = new CSVReader(new FileReader(file));
		try {
			while (true)
				emails.add(csv.getAllFieldsInLine()[0]);
		} catch (EOFException e) {
			csv.close();
		}
		return emails;
	}
}
