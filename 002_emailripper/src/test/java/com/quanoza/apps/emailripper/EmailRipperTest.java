package com.quanoza.apps.emailripper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quanoza.apps.utils.TestSupport;
import com.quanoza.apps.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EmailRipperTest
{
	// GUI_Main's first start
	private static final String[] SQL = {
		"CREATE TABLE globals(pref_serialKey VARCHAR(30),sys_isValidKey VARCHAR(1))",
		"CREATE TABLE emails(email VARCHAR(255), isNew bit)",
		"INSERT INTO globals(sys_isValidKey) VALUES('0')"};

	private static final Map<String, String> SITE = Map.of(
		"/index.html", "<a href=\"mailto:boss@acme.test\">Boss</a> sales@acme.test <a href='team.html'>Team</a>"
			+ " <a href=\"http://elsewhere.test/\">x</a> <a href=\"/index.html#top\">top</a>",
		"/team.html", "ann@acme.test <a href=\"index.html\">home</a> <a href=\"/gone.html\">gone</a>");

	private Utils utils;
	private JTable table = new JTable();
	private JTextField[] counts = {new JTextField(), new JTextField()};
	private HttpServer server;
	private List<String> requests = new ArrayList<String>();

	@BeforeEach
	void setUp() throws Exception
	{
		TestSupport.deleteDatabase("emailripper");
		utils = new Utils(SQL);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] page = SITE.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(SITE.containsKey(path) ? 200 : 404, page.length > 0 ? page.length : -1);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
	}

	@AfterEach
	void tearDown() throws Exception
	{
		server.stop(0);
		utils.jdbcClose();
	}

	private void await(EmailRipper ripper) throws Exception
	{
		ripper.run();
		TestSupport.await(() -> table.getModel() instanceof emailTableModel);
	}

	private void ripSite(boolean crawl) throws Exception
	{
		URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/index.html");
		await(new EmailRipper(utils, url, new JProgressBar(), new JLabel(), new JButton[] {new JButton()}, table,
				new JScrollPane(), counts, false, crawl));
	}

	private Object[] stored() throws Exception
	{
		return Arrays.stream(utils.getDatasetAsArray("SELECT email FROM emails", 1)).map(row -> row[0]).toArray();
	}

	@Test
	void ripsEachAddressOfAFileOnce(@TempDir Path dir) throws Exception
	{
		File file = dir.resolve("contacts.txt").toFile();
		Files.writeString(file.toPath(), "Write joe@example.org, jane.doe@example.org.\nOr joe@example.org again.");
		await(new EmailRipper(utils, file, new JProgressBar(), new JButton[] {new JButton()}, table, new JScrollPane(),
				counts, false));

		assertArrayEquals(new Object[] {"joe@example.org", "jane.doe@example.org"}, stored());
		assertEquals("2", counts[0].getText());
		assertEquals("2", counts[1].getText());
		assertEquals(2, table.getRowCount());
	}

	@Test
	void ripsOnePageWithoutCrawl() throws Exception
	{
		ripSite(false);
		assertArrayEquals(new Object[] {"boss@acme.test", "sales@acme.test"}, stored());
		assertEquals(List.of("/index.html"), requests);
	}

	@Test
	void crawlReadsEachPageOfTheSiteOnce() throws Exception
	{
		ripSite(true);
		assertArrayEquals(new Object[] {"boss@acme.test", "sales@acme.test", "ann@acme.test"}, stored());
		assertEquals(List.of("/index.html", "/team.html", "/gone.html"), requests);
	}

	@Test
	void demoStopsAtTenAddresses(@TempDir Path dir) throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 12; i++)
			text.append("user").append(i).append("@example.com\n");
		File file = dir.resolve("list.txt").toFile();
		Files.writeString(file.toPath(), text);
		await(new EmailRipper(utils, file, new JProgressBar(), new JButton[] {new JButton()}, table, new JScrollPane(),
				counts, false));

		assertEquals(10, utils.getNumberOfRows("emails"));
		assertEquals("10", counts[0].getText());
	}

	@Test
	void tableModelInsertIntoAnEmptyListAndCellEdit() throws Exception
	{
		emailTableModel model = new emailTableModel(utils);
		model.insertRow(new Object[] {"joe@example.org"});
		assertEquals(1, model.getRowCount());
		model.setValueAt("jo@example.org", 0, 0);
		assertArrayEquals(new Object[] {"jo@example.org"}, stored());
	}
}
