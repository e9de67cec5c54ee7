package com.quanoza.apps.emailvalidator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.quanoza.apps.utils.TestSupport;
import com.quanoza.apps.utils.Utils;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Starts the validator afresh and on a database saved by version 2.0. GUI_Main shows its dialogs
 * before the window, so this needs a display (xvfb-run); without one it is skipped.
 */
class DatabaseUpdateTest {

	@Test
	void firstStartLoadsTheEmailList() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		TestSupport.deleteDatabase("emailvalidator");
		GUI_Main[] frame = new GUI_Main[1];
		SwingUtilities.invokeAndWait(() -> (frame[0] = new GUI_Main()).setVisible(true));
		Field field = GUI_Main.class.getDeclaredField("emailTable");
		field.setAccessible(true);
		JTable emailTable = (JTable) field.get(frame[0]);
		try {
			TestSupport.await(() -> emailTable.getModel() instanceof emailTableModel);
		} finally {
			frame[0].dispose();
			new Utils(new String[0]).jdbcClose();
		}
	}

	@Test
	void updateKeepsTheSavedSettings() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		TestSupport.deleteDatabase("emailvalidator");
		// key stored; Syntax, MX, Valid and Invalid off, Connection on: each differs from the
		// first start's row
		new Utils(new String[] { EmailValidatorTest.SQL[0], EmailValidatorTest.SQL[1],
				"INSERT INTO globals VALUES('ABCD-1234-XYZ','0','0','1','0','0','0','2.0')",
				"INSERT INTO emails(email) VALUES('someone@good.test')" }).jdbcClose();

		List<String> messages = new CopyOnWriteArrayList<>();
		Thread user = TestSupport.answerDialogs(messages);
		GUI_Main[] frame = new GUI_Main[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new GUI_Main());
		user.interrupt();
		frame[0].dispose();

		assertEquals(List.of("eMail Validator will update its database to version 2.1",
				"Update Complete."), messages);
		Utils utils = new Utils(new String[0]);
		try {
			assertEquals("ABCD-1234-XYZ", utils.getGlobal("pref_serialKey"));
			assertEquals("0", utils.getGlobal("pref_valsyntax"));
			assertEquals("0", utils.getGlobal("pref_valmx"));
			assertEquals("1", utils.getGlobal("pref_valconnection"));
			assertEquals("0", utils.getGlobal("pref_expval"));
			assertEquals("0", utils.getGlobal("pref_expinval"));
			assertEquals("0", utils.getGlobal("sys_isValidKey"));
			assertEquals("2.1", utils.getGlobal("sys_version"));
			assertEquals(1, utils.getNumberOfRows("emails"));
		} finally {
			utils.jdbcClose();
		}
	}
}
