package com.quanoza.apps.emailvalidator;

import com.quanoza.apps.utils.BareBonesBrowserLaunch;
import com.quanoza.apps.utils.CSVImportFilter;
import com.quanoza.apps.utils.CSVReader;
import com.quanoza.apps.utils.Utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import javax.swing.JButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * @class GUI_Main
 * 
 *        Main GUI class. Contains all GUI elements and user event handlers.
 * 
 */

public class GUI_Main extends javax.swing.JFrame {

	private Utils myUtils;
	private EmailValidator myEmailValidator;
	private int myEmailCount;
	private boolean refreshEmailList = true;
	private boolean isValidSerial = false; // lifts the demo email limit once
											// a serial key is accepted.
	private final int demoMax = 10;
	private final String version = "2.1";

	private javax.swing.JCheckBox Exp_Invalid;
	private javax.swing.JCheckBox Exp_Valid;
	private javax.swing.JPanel Export;
	private javax.swing.JPanel Import;
	private javax.swing.JPanel Main;
	private javax.swing.JPanel Preferences;
	private javax.swing.JProgressBar ProgressBar;
	private javax.swing.JLabel ProgressStatus;
	private javax.swing.JLabel PurchaseStatus;
	private javax.swing.JButton SerialCheck1;
	private javax.swing.JTextField SerialKey;
	private javax.swing.JLabel Title;
	private javax.swing.JLabel Title10;
	private javax.swing.JLabel Title6;
	private javax.swing.JLabel Title8;
	private javax.swing.JLabel Title9;
	private javax.swing.JLabel TitleDetail;
	private javax.swing.JCheckBox Val_Connection;
	private javax.swing.JCheckBox Val_MX;
	private javax.swing.JCheckBox Val_Syntax;
	private javax.swing.JButton btn_DeleteAll1;
	private javax.swing.JButton btn_Import1;
	private javax.swing.JButton btn_add;
	private javax.swing.JButton btn_delete;
	private javax.swing.JButton btn_validate;
	private javax.swing.JTextField eMailCount1;
	private javax.swing.JTextField eMailCount2;
	private javax.swing.JTextField eMailCount3;
	private javax.swing.JPanel eMailList;
	private javax.swing.JTable emailTable;
	private javax.swing.JButton jButton5;
	private javax.swing.JButton jButton6;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane;
	private javax.swing.JTextArea jTextArea5;
	private javax.swing.JTextArea jTextArea6;
	private javax.swing.JTextArea jTextArea7;
	private javax.swing.JTextArea jTextArea8;
	private javax.swing.JTabbedPane tabs1;

	/**
	 * Creates new form GUI_Main
	 */
	public GUI_Main() {

		// Test using the System Look and Feel
		try {
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		// myUtils must exist before checkVersion and the global reads below, since both go through
		// it. The statements are passed to Utils with the current version stamped into the default
		// globals row. That row sets sys_isValidKey to '0', sets the syntax, MX and both export
		// flags to '1', and leaves pref_valconnection unset.
		try {
			String[] sqlStatements = {
					"CREATE TABLE globals(pref_serialKey VARCHAR(30),pref_valsyntax VARCHAR(1),pref_valmx VARCHAR(1),pref_valconnection VARCHAR(1),pref_expval VARCHAR(1),pref_expinval VARCHAR(1),sys_isValidKey VARCHAR(1),sys_version VARCHAR(5))",
					"CREATE TABLE emails(email VARCHAR(255),name VARCHAR(255),status VARCHAR(255))",
					"INSERT INTO globals(sys_isValidKey, pref_valsyntax, pref_valmx, pref_expval, pref_expinval, sys_version) VALUES('0','1','1','1','1','"
							+ version + "')" };
			myUtils = new Utils(sqlStatements);
		} catch (Exception e) {
			javax.swing.JOptionPane.showMessageDialog(null,
					"Error connecting to database.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		// checkVersion runs before initComponents, so its dialogs appear before the main frame is
		// built.
		checkVersion();

		initComponents();

		// Grab pre-saved information
		try {
			// This runs after initComponents because it may hide PurchaseStatus. Only the exact
			// value "1" unlocks. If the read fails or returns null, the exception is swallowed and
			// the app stays in demo mode.
			String isGoodKey = myUtils.getGlobal("sys_isValidKey");
			if (isGoodKey.compareToIgnoreCase("1") == 0) {
				isValidSerial = true;
				PurchaseStatus.setVisible(false);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Checks version to see if anything changed in database. If new version,
	 * update database.
	 */
	private void checkVersion() {
		try {
			String curVersion = myUtils.getGlobal("sys_version");
			// Any difference in sys_version triggers an update, whether the stored version is
			// older or newer.
			if (curVersion.compareTo(version) != 0) {
				updateTables();
			}
		} catch (Exception e) { // Will get error if no version number. This is
								// previous version, update it.
			updateTables();
		}
	}

	/**
	 * Updates database, preserving as much data as possible.
	 */
	private void updateTables() {
		javax.swing.JOptionPane.showMessageDialog(null,
				"eMail Validator will update its database to version "
						+ version);
		try {
			// Each global is read on its own, so a missing column loses only that value, not the
			// whole set.
			String[] myGlobals = { "pref_serialKey", "pref_valsyntax",
					"pref_valmx", "pref_valconnection", "pref_expval",
					"pref_expinval", "sys_isValidKey", "sys_version" };
			// Sized for the eight names listed above.
			HashMap<String, String> myGlobalMap = new HashMap<String, String>(8);

			for (int i = 0; i < myGlobals.length; i++) {
				try {
					myGlobalMap.put(myGlobals[i],
							myUtils.getGlobal(myGlobals[i]));
				} catch (Exception e2) {
				}
			}

			// The old values exist only in myGlobalMap from here until the restore loop ends. The
			// CREATE TABLE text below must stay identical to the one in the constructor.
			myUtils.executeRawSQL("DROP TABLE globals");
			// Create with new schema
			myUtils.executeRawSQL("CREATE TABLE globals(pref_serialKey VARCHAR(30),pref_valsyntax VARCHAR(1),pref_valmx VARCHAR(1),pref_valconnection VARCHAR(1),pref_expval VARCHAR(1),pref_expinval VARCHAR(1),sys_isValidKey VARCHAR(1),sys_version VARCHAR(5))");

			// Inserts the default row first, so the restore loop's UPDATEs have a row to change.
			myUtils.updateTable("INSERT INTO globals(sys_isValidKey, pref_valsyntax, pref_valmx, pref_expval, pref_expinval, sys_version) VALUES('0','1','1','1','1','"
					+ version + "')");
			// The current version string replaces the saved one, so checkVersion matches on the
			// next start.
			myGlobalMap.put("sys_version", version);

			for (int i = 0; i < myGlobals.length; i++) {
				try {

					// A name with no saved value is restored as null. Each failure is ignored, so
					// the remaining names are still restored.
					myUtils.setGlobal(myGlobals[i],
							myGlobalMap.get(myGlobals[i]));
				} catch (Exception e2) {
				}
			}

			javax.swing.JOptionPane.showMessageDialog(null, "Update Complete.");
		} catch (Exception e3) {
			javax.swing.JOptionPane.showMessageDialog(null,
					"Error updating eMail Validator.\n" + e3, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Initializes GUI Panels, adds components, and sets event handlers
	 */
	private void initComponents() {

		tabs1 = new javax.swing.JTabbedPane();
		Main = new javax.swing.JPanel();
		jTextArea5 = new javax.swing.JTextArea();
		Preferences = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		Val_MX = new javax.swing.JCheckBox();
		Val_Syntax = new javax.swing.JCheckBox();
		SerialKey = new javax.swing.JTextField();
		jLabel8 = new javax.swing.JLabel();
		Title6 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jTextArea6 = new javax.swing.JTextArea();
		Exp_Valid = new javax.swing.JCheckBox();
		Exp_Invalid = new javax.swing.JCheckBox();
		SerialCheck1 = new javax.swing.JButton();
		Val_Connection = new javax.swing.JCheckBox();
		Import = new javax.swing.JPanel();
		Title8 = new javax.swing.JLabel();
		btn_Import1 = new javax.swing.JButton();
		btn_DeleteAll1 = new javax.swing.JButton();
		jLabel10 = new javax.swing.JLabel();
		eMailCount1 = new javax.swing.JTextField();
		jTextArea7 = new javax.swing.JTextArea();
		Export = new javax.swing.JPanel();
		Title9 = new javax.swing.JLabel();
		jButton5 = new javax.swing.JButton();
		jButton6 = new javax.swing.JButton();
		jLabel11 = new javax.swing.JLabel();
		eMailCount2 = new javax.swing.JTextField();
		jTextArea8 = new javax.swing.JTextArea();
		eMailList = new javax.swing.JPanel();
		Title10 = new javax.swing.JLabel();
		btn_validate = new javax.swing.JButton();
		btn_add = new javax.swing.JButton();
		jLabel12 = new javax.swing.JLabel();
		eMailCount3 = new javax.swing.JTextField();
		jScrollPane = new javax.swing.JScrollPane();
		emailTable = new javax.swing.JTable();
		btn_delete = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		ProgressStatus = new javax.swing.JLabel();
		ProgressBar = new javax.swing.JProgressBar();
		Title = new javax.swing.JLabel();
		TitleDetail = new javax.swing.JLabel();
		PurchaseStatus = new javax.swing.JLabel();

		// Closing the window exits the application.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				evt_WindowOpened(evt);
			}

			public void windowClosing(java.awt.event.WindowEvent evt) {
				evt_WindowClosing(evt);
			}
		});

		Main.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));

		jTextArea5.setColumns(20);
		jTextArea5.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
		jTextArea5.setRows(5);
		jTextArea5
				.setText("To get started, click the \"Import\" button above to import you existing list of emails.\neMail Validator supports comma delimited files, containing email and name, or\nemail only.\n\nAfter importing, you can go to the \"eMail List\" tab where you can begin validating\nyour list of emails.\n\nAfter validation, you may export your emails back to a comma delimited file.\n\nThe demo license only allows the validation of 10 emails.  Full version is unlimited.");

		GroupLayout MainLayout = new GroupLayout(Main);
		Main.setLayout(MainLayout);
		MainLayout.setHorizontalGroup(MainLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						MainLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(jTextArea5, GroupLayout.DEFAULT_SIZE, 568,
										Short.MAX_VALUE).addContainerGap()));
		MainLayout.setVerticalGroup(MainLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						GroupLayout.TRAILING,
						MainLayout
								.createSequentialGroup()
								.addContainerGap(22, Short.MAX_VALUE)
								.add(jTextArea5, GroupLayout.PREFERRED_SIZE,
										338, GroupLayout.PREFERRED_SIZE)
								.add(20, 20, 20)));

		tabs1.addTab("Main", Main);

		jLabel6.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel6.setText("Export");

		Val_MX.setText("MX Record");
		Val_MX.setMargin(new java.awt.Insets(0, 0, 0, 0));
		Val_MX.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				Val_MXckbox_mx(evt);
			}
		});

		Val_Syntax.setText("Syntax");
		Val_Syntax.setMargin(new java.awt.Insets(0, 0, 0, 0));
		Val_Syntax.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				Val_Syntaxckbox_Syntax(evt);
			}
		});

		jLabel8.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel8.setText("Validate");

		Title6.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title6.setForeground(new java.awt.Color(4, 83, 162));
		Title6.setText("Preferences");

		jLabel9.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel9.setText("Serial Key");

		jTextArea6.setColumns(20);
		jTextArea6.setEditable(false);
		jTextArea6.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
		jTextArea6.setRows(5);
		jTextArea6
				.setText("Syntax= verifies correct format of email.  \n               Must be in valid form of name@site.com\n\nMX Record= look up domain of site to verify a valid mail server.\n\nConnection= attempt to connect to mail server to see if the email exists.\n\nNOTE: Connection takes much more time.  Syntax and MX are recommended.");
		jTextArea6.setAutoscrolls(false);
		jTextArea6.setPreferredSize(new java.awt.Dimension(300, 80));
		jTextArea6.setRequestFocusEnabled(false);

		Exp_Valid.setText("Valid eMails");
		Exp_Valid.setMargin(new java.awt.Insets(0, 0, 0, 0));
		Exp_Valid.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				Exp_Validckbox_expValid(evt);
			}
		});

		Exp_Invalid.setText("Invalid eMails");
		Exp_Invalid.setMargin(new java.awt.Insets(0, 0, 0, 0));
		Exp_Invalid.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				Exp_Invalidckbox_expInvalid(evt);
			}
		});

		SerialCheck1.setText("Check");
		SerialCheck1.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				btn_SerialCheck1(evt);

			}

		});

		Val_Connection.setText("Connection");
		Val_Connection.setMargin(new java.awt.Insets(0, 0, 0, 0));
		Val_Connection.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				Val_Connectionckbox_connection(evt);
			}
		});

		GroupLayout PreferencesLayout = new GroupLayout(Preferences);
		Preferences.setLayout(PreferencesLayout);
		PreferencesLayout
				.setHorizontalGroup(PreferencesLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(PreferencesLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(PreferencesLayout
										.createParallelGroup(
												GroupLayout.LEADING).add(Title6)
										.add(PreferencesLayout
												.createSequentialGroup()
												.add(jLabel9,
														GroupLayout.PREFERRED_SIZE,
														77,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(SerialKey,
														GroupLayout.PREFERRED_SIZE,
														361,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(SerialCheck1)))
								.add(100, 100, 100))
						.add(PreferencesLayout
								.createSequentialGroup()
								.add(23, 23, 23)
								.add(jLabel8, GroupLayout.PREFERRED_SIZE, 77,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(PreferencesLayout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(Val_Syntax,
												GroupLayout.PREFERRED_SIZE,
												129,
												GroupLayout.PREFERRED_SIZE)
										.add(Val_MX,
												GroupLayout.PREFERRED_SIZE,
												129,
												GroupLayout.PREFERRED_SIZE)
										.add(Val_Connection,
												GroupLayout.PREFERRED_SIZE,
												129,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.RELATED,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(PreferencesLayout
										.createParallelGroup(
												GroupLayout.TRAILING)
										.add(PreferencesLayout
												.createSequentialGroup()
												.add(jLabel6,
														GroupLayout.PREFERRED_SIZE,
														77,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(Exp_Valid,
														GroupLayout.PREFERRED_SIZE,
														129,
														GroupLayout.PREFERRED_SIZE))
										.add(Exp_Invalid,
												GroupLayout.PREFERRED_SIZE,
												129,
												GroupLayout.PREFERRED_SIZE))
								.add(210, 210, 210))
						.add(PreferencesLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(jTextArea6, GroupLayout.DEFAULT_SIZE, 622,
										Short.MAX_VALUE).add(26, 26, 26)));
		PreferencesLayout
				.setVerticalGroup(PreferencesLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(PreferencesLayout
								.createSequentialGroup()
								.add(Title6)
								.add(27, 27, 27)
								.add(PreferencesLayout
										.createParallelGroup(
												GroupLayout.BASELINE)
										.add(jLabel9)
										.add(SerialKey,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.add(SerialCheck1))
								.add(27, 27, 27)
								.add(PreferencesLayout
										.createParallelGroup(
												GroupLayout.TRAILING)
										.add(PreferencesLayout
												.createSequentialGroup()
												.add(PreferencesLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(jLabel8)
														.add(Val_Syntax))
												.add(6, 6, 6).add(Val_MX))
										.add(PreferencesLayout
												.createSequentialGroup()
												.add(PreferencesLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(jLabel6)
														.add(Exp_Valid))
												.add(6, 6, 6).add(Exp_Invalid)))
								.add(8, 8, 8)
								.add(Val_Connection)
								.addPreferredGap(LayoutStyle.RELATED, 52,
										Short.MAX_VALUE)
								.add(jTextArea6, GroupLayout.PREFERRED_SIZE,
										144, GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));

		tabs1.addTab("Preferences", Preferences);

		Title8.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title8.setForeground(new java.awt.Color(4, 83, 162));
		Title8.setText("Import");

		btn_Import1.setText("Import eMail Addresses");
		btn_Import1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				btn_Import1(evt);
			}

		});

		btn_DeleteAll1.setText("Delete All eMails");
		btn_DeleteAll1.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				btn_DeleteAll1(evt);
			}

		});

		jLabel10.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 14));
		jLabel10.setForeground(new java.awt.Color(51, 51, 51));
		jLabel10.setText("Current eMail Count");

		eMailCount1.setEditable(false);

		jTextArea7.setColumns(20);
		jTextArea7.setEditable(false);
		jTextArea7.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
		jTextArea7.setRows(5);
		jTextArea7
				.setText("To Import records, choose the \"Import Email Addresses\" button above.  It will then\nask you to choose a file. Your file should be a comma delimited file.  Only files\nending with at \".csv\" extension will be shown.\n\nThe format must have the email address first, and an optional name for the email\naddress second.\n  Example: \"johndoe@yahoo.com\",\"John Doe\"\n          Or: \"johndoe@yahoo.com\"");

		GroupLayout ImportLayout = new GroupLayout(Import);
		Import.setLayout(ImportLayout);
		ImportLayout
				.setHorizontalGroup(ImportLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(ImportLayout
								.createSequentialGroup()
								.add(ImportLayout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(ImportLayout
												.createSequentialGroup()
												.add(80, 80, 80)
												.add(ImportLayout
														.createParallelGroup(
																GroupLayout.TRAILING,
																false)
														.add(GroupLayout.LEADING,
																btn_DeleteAll1,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(GroupLayout.LEADING,
																btn_Import1))
												.add(61, 61, 61)
												.add(ImportLayout
														.createParallelGroup(
																GroupLayout.LEADING,
																false)
														.add(eMailCount1)
														.add(jLabel10,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)))
										.add(ImportLayout
												.createSequentialGroup()
												.addContainerGap().add(Title8))
										.add(ImportLayout
												.createSequentialGroup()
												.addContainerGap()
												.add(jTextArea7,
														GroupLayout.DEFAULT_SIZE,
														568, Short.MAX_VALUE)))
								.addContainerGap()));
		ImportLayout
				.setVerticalGroup(ImportLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(ImportLayout
								.createSequentialGroup()
								.add(Title8)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(ImportLayout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(ImportLayout
												.createSequentialGroup()
												.add(btn_Import1)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(btn_DeleteAll1))
										.add(ImportLayout
												.createSequentialGroup()
												.add(jLabel10)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(eMailCount1,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.add(48, 48, 48)
								.add(jTextArea7, GroupLayout.DEFAULT_SIZE, 229,
										Short.MAX_VALUE).addContainerGap()));

		tabs1.addTab("Import", Import);

		Title9.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title9.setForeground(new java.awt.Color(4, 83, 162));
		Title9.setText("Export");

		jButton5.setText("Export eMail Addresses");
		jButton5.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButton5btn_Export(evt);
			}

		});

		jButton6.setText("Delete All eMails");
		jButton6.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jButton6btn_deleteAll_Exp(evt);
			}

		});

		jLabel11.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 14));
		jLabel11.setForeground(new java.awt.Color(51, 51, 51));
		jLabel11.setText("Current eMail Count");

		eMailCount2.setEditable(false);

		jTextArea8.setColumns(20);
		jTextArea8.setEditable(false);
		jTextArea8.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
		jTextArea8.setRows(5);
		jTextArea8
				.setText("To export records, choose the \"Export Email Addresses\" button above.  It will then\nask you to choose a file type from the pop-up at the very bottom.  You can also\nspecify a name in the field at the top\n\nNOTE: Remember to name your file ending with the \".csv\" extension.");

		GroupLayout ExportLayout = new GroupLayout(Export);
		Export.setLayout(ExportLayout);
		ExportLayout
				.setHorizontalGroup(ExportLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(ExportLayout
								.createSequentialGroup()
								.add(ExportLayout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(ExportLayout
												.createSequentialGroup()
												.add(80, 80, 80)
												.add(ExportLayout
														.createParallelGroup(
																GroupLayout.TRAILING,
																false)
														.add(GroupLayout.LEADING,
																jButton6,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.add(GroupLayout.LEADING,
																jButton5))
												.add(61, 61, 61)
												.add(ExportLayout
														.createParallelGroup(
																GroupLayout.LEADING,
																false)
														.add(eMailCount2)
														.add(jLabel11,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)))
										.add(ExportLayout
												.createSequentialGroup()
												.addContainerGap().add(Title9))
										.add(ExportLayout
												.createSequentialGroup()
												.addContainerGap()
												.add(jTextArea8,
														GroupLayout.DEFAULT_SIZE,
														568, Short.MAX_VALUE)))
								.addContainerGap()));
		ExportLayout
				.setVerticalGroup(ExportLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(ExportLayout
								.createSequentialGroup()
								.add(Title9)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(ExportLayout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(ExportLayout.createSequentialGroup()
												.add(jButton5)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(jButton6))
										.add(ExportLayout
												.createSequentialGroup()
												.add(jLabel11)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(eMailCount2,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.add(48, 48, 48)
								.add(jTextArea8, GroupLayout.DEFAULT_SIZE, 229,
										Short.MAX_VALUE).addContainerGap()));

		tabs1.addTab("Export", Export);

		Title10.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title10.setForeground(new java.awt.Color(4, 83, 162));
		Title10.setText("eMail List");

		btn_validate.setText("Validate eMail Addresses");
		btn_validate.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				btn_validateEmails(evt);
			}

		});

		btn_add.setText("Add");
		btn_add.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				btn_addEmail(evt);
			}

		});

		jLabel12.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 14));
		jLabel12.setForeground(new java.awt.Color(51, 51, 51));
		jLabel12.setText("Current eMail Count");

		eMailCount3.setEditable(false);

		// Placeholder model until loadEmails installs an emailTableModel. The delete and add
		// handlers cast to emailTableModel and depend on that replacement having happened.
		emailTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] { "Title 1",
						"Title 2", "Title 3", "Title 4" }));
		jScrollPane.setViewportView(emailTable);

		btn_delete.setText("Delete");
		btn_delete.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent evt) {
				btn_deleteMouseDragged(evt);
			}

		});
		btn_delete.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				btn_deleteEmail(evt);
			}

		});

		GroupLayout eMailListLayout = new GroupLayout(eMailList);
		eMailList.setLayout(eMailListLayout);
		eMailListLayout
				.setHorizontalGroup(eMailListLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING,
								eMailListLayout
										.createSequentialGroup()
										.addContainerGap()
										.add(eMailListLayout
												.createParallelGroup(
														GroupLayout.LEADING)
												.add(jScrollPane,
														GroupLayout.DEFAULT_SIZE,
														529, Short.MAX_VALUE)
												.add(Title10)
												.add(eMailListLayout
														.createSequentialGroup()
														.add(49, 49, 49)
														.add(eMailListLayout
																.createParallelGroup(
																		GroupLayout.LEADING,
																		false)
																.add(btn_validate,
																		GroupLayout.PREFERRED_SIZE,
																		229,
																		GroupLayout.PREFERRED_SIZE)
																.add(eMailListLayout
																		.createSequentialGroup()
																		.add(btn_add,
																				GroupLayout.PREFERRED_SIZE,
																				105,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.RELATED,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.add(btn_delete,
																				GroupLayout.PREFERRED_SIZE,
																				105,
																				GroupLayout.PREFERRED_SIZE)))
														.add(63, 63, 63)
														.add(eMailListLayout
																.createParallelGroup(
																		GroupLayout.LEADING,
																		false)
																.add(eMailCount3)
																.add(jLabel12))))
										.add(41, 41, 41)));
		eMailListLayout
				.setVerticalGroup(eMailListLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(eMailListLayout
								.createSequentialGroup()
								.add(Title10)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(eMailListLayout
										.createParallelGroup(
												GroupLayout.LEADING)
										.add(eMailListLayout
												.createSequentialGroup()
												.add(btn_validate)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(eMailListLayout
														.createParallelGroup(
																GroupLayout.BASELINE)
														.add(btn_add)
														.add(btn_delete)))
										.add(eMailListLayout
												.createSequentialGroup()
												.add(jLabel12)
												.addPreferredGap(
														LayoutStyle.RELATED)
												.add(eMailCount3,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.RELATED)
								.add(jScrollPane, GroupLayout.DEFAULT_SIZE,
										270, Short.MAX_VALUE).add(8, 8, 8)));

		tabs1.addTab("eMail List", eMailList);

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
				"Status", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
				javax.swing.border.TitledBorder.DEFAULT_POSITION,
				new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 13),
				new java.awt.Color(153, 153, 153)));

		ProgressStatus.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 10));
		ProgressStatus.setForeground(new java.awt.Color(102, 102, 102));
		ProgressStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(GroupLayout.LEADING)
						.add(ProgressStatus, GroupLayout.DEFAULT_SIZE, 175,
								Short.MAX_VALUE)
						.add(ProgressBar, GroupLayout.DEFAULT_SIZE, 175,
								Short.MAX_VALUE));
		jPanel2Layout.setVerticalGroup(jPanel2Layout
				.createParallelGroup(GroupLayout.LEADING).add(
						GroupLayout.TRAILING,
						jPanel2Layout
								.createSequentialGroup()
								.add(ProgressBar, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED,
										GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(ProgressStatus, GroupLayout.PREFERRED_SIZE,
										16, GroupLayout.PREFERRED_SIZE)));

		Title.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title.setForeground(new java.awt.Color(4, 83, 162));
		Title.setText("eMail Validator");

		TitleDetail.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 14));
		TitleDetail.setForeground(new java.awt.Color(4, 83, 162));
		TitleDetail.setText("v. 2.2   by:  Example Software");

		PurchaseStatus.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 14));
		PurchaseStatus.setForeground(new java.awt.Color(0, 153, 0));
		PurchaseStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		PurchaseStatus.setText("Purchase");
		PurchaseStatus.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lbl_PurchaseStatus_MouseClicked(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(11, 11, 11)
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(layout
										.createSequentialGroup()
										.add(Title)
										.add(76, 76, 76)
										.add(PurchaseStatus,
												GroupLayout.PREFERRED_SIZE,
												116, GroupLayout.PREFERRED_SIZE))
								.add(TitleDetail))
						.addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE)
						.add(jPanel2, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).add(24, 24, 24))
				.add(tabs1, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE));
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.LEADING)
				.add(layout
						.createSequentialGroup()
						.add(layout
								.createParallelGroup(GroupLayout.LEADING)
								.add(layout.createSequentialGroup()
										.add(jPanel2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.add(GroupLayout.TRAILING,
										layout
										.createSequentialGroup()
										.addContainerGap()
										.add(Title)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(TitleDetail)
										.add(11, 11, 11))
								.add(layout
										.createSequentialGroup()
										.add(PurchaseStatus,
												GroupLayout.PREFERRED_SIZE, 18,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(tabs1, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
						.addContainerGap()));

		pack();
	}

	/**
	 * Opens the purchase page in the default browser. This label is hidden once a serial has been
	 * accepted.
	 */
	private void lbl_PurchaseStatus_MouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_lbl_PurchaseStatus_MouseClicked
		String url = "http://www.vendor.example/software/email-validator.html";
		BareBonesBrowserLaunch.openURL(url);
	}// GEN-LAST:event_lbl_PurchaseStatus_MouseClicked

	/**
	 * Upon close, disconnects from the database.
	 * 
	 * @param evt
	 */
	private void evt_WindowClosing(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_evt_WindowClosing
		// Closes database for proper shutdown
		try {
			myUtils.jdbcClose();
		} catch (Exception e) {
		}
	}// GEN-LAST:event_evt_WindowClosing

	/**
	 * On Open of main application reads database globals.
	 * 
	 * @param evt
	 */
	private void evt_WindowOpened(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_evt_WindowOpened
		// Preferences are stored as "1" or "0", and only "1" ticks a box; pref_valconnection, which
		// the seed row leaves unset, counts as unchecked. All steps share one try,
		// so a failure in any read also skips updateEmailsCounts and loadEmails, which come last.
		try {
			// Reads globals from database.
			SerialKey.setText(myUtils.getGlobal("pref_serialKey"));
			if (myUtils.getGlobal("pref_valsyntax").compareTo("1") == 0)
				Val_Syntax.setSelected(true);
			if (myUtils.getGlobal("pref_valmx").compareTo("1") == 0)
				Val_MX.setSelected(true);
			if ("1".equals(myUtils.getGlobal("pref_valconnection")))
				Val_Connection.setSelected(true);
			if (myUtils.getGlobal("pref_expval").compareTo("1") == 0)
				Exp_Valid.setSelected(true);
			if (myUtils.getGlobal("pref_expinval").compareTo("1") == 0)
				Exp_Invalid.setSelected(true);
			// Sets myEmailCount, which the demo checks in add and import rely on.
			updateEmailsCounts();
			loadEmails();
		} catch (Exception e) {
		}
	}// GEN-LAST:event_evt_WindowOpened

	private void setStatus(String status, boolean showProgressBar) {
		ProgressStatus.setText(status);
	}

	/**
	 * Loads email records into table.
	 */
	private void loadEmails() {
		setStatus("Loading Emails", true);
		// The table model is rebuilt only when refreshEmailList is set. Callers set it to true
		// before calling to force a reload.
		if (refreshEmailList) {
			try {
				emailTable.setModel(new emailTableModel(myUtils));
				jScrollPane.setViewportView(emailTable);
			} catch (Exception e) {
				javax.swing.JOptionPane.showMessageDialog(null,
						"Error loading email records.\n" + e, "Error",
						javax.swing.JOptionPane.ERROR_MESSAGE);
			}
			// Cleared even when loading failed, so a failed load is not retried until a caller
			// sets the flag again.
			refreshEmailList = false;
		}
		setStatus("", false);
	}

	/**
	 * Deletes email records from database.
	 */
	private void deleteEmails() {
		try {
			int rowCount = myUtils.clearTable("emails");
			javax.swing.JOptionPane.showMessageDialog(null, rowCount
					+ " records deleted.");
			updateEmailsCounts();
		} catch (Exception e) {
			javax.swing.JOptionPane.showMessageDialog(null,
					"Error deleting records.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		// The list is reloaded whether or not the delete succeeded.
		refreshEmailList = true;
		loadEmails();
	}

	/**
	 * Updates email count throughout application.
	 */
	private void updateEmailsCounts() {
		String countStr = "";
		try {
			// If this throws, myEmailCount keeps its previous value, and the demo checks keep
			// using it.
			myEmailCount = myUtils.getNumberOfRows("emails");
			countStr = "" + myEmailCount;
		} catch (Exception e) {
			countStr = "Error getting count";
		}
		eMailCount1.setText(countStr);
		eMailCount2.setText(countStr);
		eMailCount3.setText(countStr);
	}

	/**
	 * Brings up confirmation, deletes selected record on user confirm.
	 */
	private void btn_deleteEmail(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_btn_deleteEmail
		// Column 1 holds the email, matching the { "", email, "" } order used by btn_addEmail. The
		// email string, not the row index, is what gets deleted.
		String selectedEmail = (String) ((emailTableModel) emailTable
				.getModel()).getValueAt(emailTable.getSelectedRow(), 1);

		int answer = javax.swing.JOptionPane.showConfirmDialog(null,
				"Are you sure you want to delete " + selectedEmail + "?",
				"Delete", javax.swing.JOptionPane.YES_NO_OPTION);
		if (answer == javax.swing.JOptionPane.YES_OPTION) {
			((emailTableModel) emailTable.getModel()).deleteRow(selectedEmail);
			updateEmailsCounts();
		}

	}// GEN-LAST:event_btn_deleteEmail

	private void btn_deleteMouseDragged(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_btn_deleteMouseDragged
	}// GEN-LAST:event_btn_deleteMouseDragged

	/**
	 * On user click of add email button, checks to make sure demo limit not
	 * exceed, brings up dialog, adds email to the database.
	 */
	private void btn_addEmail(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_btn_addEmail
		// Uses the cached count from updateEmailsCounts. At 10 stored emails or more, adding is
		// blocked until a serial is accepted.
		if ((myEmailCount >= demoMax) && isValidSerial != true) {
			javax.swing.JOptionPane.showMessageDialog(null,
					"Error: Demo License mode only allows up to 10 emails.",
					"Demo License", javax.swing.JOptionPane.ERROR_MESSAGE);
		} else {
			String inputEmail = javax.swing.JOptionPane
					.showInputDialog("Please enter the eMail address.");
			// Both Cancel (null) and an empty entry are ignored.
			if (inputEmail != null && inputEmail.length() > 0) {
				emailTableModel emailModel = ((emailTableModel) emailTable
						.getModel());
				// Column order is name, email, status, with email at index 1.
				emailModel.insertRow(new Object[] { "", inputEmail, "" });
				updateEmailsCounts();
			}
		}
	}// GEN-LAST:event_btn_addEmail

	/**
	 * On validate button click. Runs EmailValidator.
	 * 
	 * @param evt
	 */
	private void btn_validateEmails(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_btn_validateEmails

		// Disable email list offering
		eMailList.setEnabled(false);

		// Get email addresses SQL statement
		String sql = "SELECT email, status FROM emails";

		// Disable email modifying buttons.
		JButton[] buttons = { btn_validate, btn_add, btn_delete };

		// Call email validator
		new EmailValidator(myUtils, sql,
				Val_Syntax.isSelected(), Val_MX.isSelected(),
				Val_Connection.isSelected(), ProgressBar, buttons, emailTable,
				jScrollPane).run();
	}// GEN-LAST:event_btn_validateEmails

	private void jButton6btn_deleteAll_Exp(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jButton6btn_deleteAll_Exp
		deleteEmails();
	}// GEN-LAST:event_jButton6btn_deleteAll_Exp

	private void jButton5btn_Export(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jButton5btn_Export
		try {
			String sql = "";

			// With both boxes checked, every row is exported, including rows that have no status
			// yet.
			if (Exp_Invalid.isSelected() && Exp_Valid.isSelected())
				sql = "SELECT email, name, status FROM emails";
			else if (Exp_Invalid.isSelected())
				sql = "SELECT email, name, status FROM emails WHERE status LIKE 'Invalid%'";
			else if (Exp_Valid.isSelected())
				sql = "SELECT email, name, status FROM emails WHERE status LIKE 'Valid%'";
			else {
				javax.swing.JOptionPane.showMessageDialog(null,
						"There is nothing selected to export.  Check the preferences tab.");
				return;
			}

			javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser();

			fileChooser.addChoosableFileFilter(new CSVImportFilter());
			int status = fileChooser.showSaveDialog(null);

			if (status == javax.swing.JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();

				// Does not prompt to overwrite
				String myResult = myUtils.runCSVExport(sql, 3, selectedFile);
				javax.swing.JOptionPane.showMessageDialog(null, myResult);
			}

		} catch (Exception e) {
			javax.swing.JOptionPane.showMessageDialog(null,
					"Error exporting records.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}// GEN-LAST:event_jButton5btn_Export

	private void btn_DeleteAll1(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_btn_DeleteAll1
		deleteEmails();
	}// GEN-LAST:event_btn_DeleteAll1

	/**
	 * Doubles single quotes so a value can sit inside an SQL string literal.
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its literal. A null value comes back
		// as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Import from comma delimited file.
	 * 
	 * @param evt
	 */
	private void btn_Import1(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_btn_Import1
		try {
			int answer = javax.swing.JOptionPane
					.showConfirmDialog(
							null,
							"Does your file contain both emails and names?\nFiles must end in .csv\n\nYes=Email and Name\nNo=Email only",
							"Import", javax.swing.JOptionPane.YES_NO_OPTION);
			// closing the question cancels the import
			if (answer == javax.swing.JOptionPane.CLOSED_OPTION)
				return;

			// Prompt for filename to import
			javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser(
					".");
			fileChooser.addChoosableFileFilter(new CSVImportFilter());
			int status = fileChooser.showOpenDialog(null);

			if (status == javax.swing.JFileChooser.APPROVE_OPTION) {

				File selectedFile = fileChooser.getSelectedFile();

				// opens up the file
				CSVReader csv = new CSVReader(new FileReader(selectedFile));

				// create row (already prompted for file)
				String basesql = "";
				boolean emailOnly = false;
				// The chosen basesql must agree with emailOnly, because the VALUES tuple below is
				// built from that flag.
				if (answer == javax.swing.JOptionPane.YES_OPTION) // yes to both email and name.
					basesql = "INSERT INTO emails(email,name) VALUES ";
				else if (answer == javax.swing.JOptionPane.NO_OPTION) { // no, email only.
					basesql = "INSERT INTO emails(email) VALUES ";
					emailOnly = true;
				}
				int rowCount = 0;

				boolean keepLooping = true;
				try {
					// The loop ends only when the demo cap is hit or getAllFieldsInLine throws
					// EOFException at the end of the file. Any other exception goes to the outer
					// catch, and rows inserted before it stay in the table.
					while (keepLooping == true) {
						// Demo mode check for Import
						if (isValidSerial != true
								&& (myEmailCount >= demoMax || rowCount >= demoMax)) {
							keepLooping = false;
							javax.swing.JOptionPane
									.showMessageDialog(
											null,
											"Error: Demo License mode only allows up to 10 emails.",
											"Demo License",
											javax.swing.JOptionPane.ERROR_MESSAGE);
						} else {
							String sql = basesql;
							String[] line = csv.getAllFieldsInLine();

							// Email-only mode uses the first field of each line and ignores the
							// rest. Name mode expects at least two fields and uses the first two.
							if (emailOnly) {
								// Values are placed inside single-quoted SQL literals, so they
								// must pass through escapeSql. For example, O'Brien becomes
								// O''Brien.
								sql += "('" + escapeSql(line[0]) + "')";
							} else {
								sql += "('" + escapeSql(line[0]) + "','"
										+ escapeSql(line[1]) + "')";
							}
							myUtils.updateTable(sql);

							rowCount++;
						}
					}
				} catch (EOFException e) {
				} finally {
					csv.close();
				}

				// Lets user know number of input records.
				javax.swing.JOptionPane.showMessageDialog(null, rowCount
						+ " records created.");
				updateEmailsCounts();
			}
		} catch (Exception e) {
			javax.swing.JOptionPane
					.showMessageDialog(null, "Error importing file.\n" + e,
							"Error", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		// Reload after the import even when it failed part-way, because some rows may already be
		// inserted.
		refreshEmailList = true;
		loadEmails();

	}// GEN-LAST:event_btn_Import1

	/**
	 * Triggered by mouseClicked, which comes after the release that toggles the box, so
	 * isSelected() already reflects the new state. A change made with the keyboard fires no mouse
	 * event and so is not saved.
	 */
	private void Val_Connectionckbox_connection(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_Val_Connectionckbox_connection
		try {
			myUtils.setGlobal("pref_valconnection",
					Integer.toString((Val_Connection.isSelected() ? 1 : 0)));
		} catch (Exception e) {
		}
	}// GEN-LAST:event_Val_Connectionckbox_connection

	private void btn_SerialCheck1(MouseEvent evt) {// GEN-FIRST:event_btn_SerialCheck1

		try {
			// The key is saved before it is checked, so pref_serialKey holds whatever was last
			// entered, valid or not.
			myUtils.setGlobal("pref_serialKey", SerialKey.getText());
			isValidSerial = myUtils
					.isValidSerial(SerialKey.getText(), 1);
			if (isValidSerial) {
				javax.swing.JOptionPane
						.showMessageDialog(null,
								"Thank you for your purchase.  This software is now unlocked.");
				isValidSerial = true;
				PurchaseStatus.setVisible(false); // Purchase text no longer
													// needed.
				myUtils.setGlobal("sys_isValidKey", "1"); // Keeps track of
															// whether it's
															// validated as good
															// or not.
			} else {
				javax.swing.JOptionPane.showMessageDialog(null,
						"Invalid Serial Key.");
				// A failed check relocks only this session. The stored sys_isValidKey is not
				// written on this path.
				isValidSerial = false;
				PurchaseStatus.setVisible(true); // Display Purchase text
			}
		} catch (Exception e) {
			javax.swing.JOptionPane.showMessageDialog(null,
					"Error checking key. \n" + e);
		}

	}// GEN-LAST:event_btn_SerialCheck1

	/**
	 * Same mouseClicked timing as the other preference boxes. Stored as "1" or "0" for
	 * evt_WindowOpened to read back.
	 */
	private void Exp_Invalidckbox_expInvalid(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_Exp_Invalidckbox_expInvalid
		try {
			myUtils.setGlobal("pref_expinval",
					Integer.toString((Exp_Invalid.isSelected() ? 1 : 0)));
		} catch (Exception e) {
		}
	}// GEN-LAST:event_Exp_Invalidckbox_expInvalid

	/**
	 * Same mouseClicked timing as the other preference boxes. Stored as "1" or "0" for
	 * evt_WindowOpened to read back.
	 */
	private void Exp_Validckbox_expValid(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_Exp_Validckbox_expValid
		try {
			myUtils.setGlobal("pref_expval",
					Integer.toString((Exp_Valid.isSelected() ? 1 : 0)));
		} catch (Exception e) {
		}
	}// GEN-LAST:event_Exp_Validckbox_expValid

	/**
	 * Same mouseClicked timing as the other preference boxes. Stored as "1" or "0" for
	 * evt_WindowOpened to read back.
	 */
	private void Val_Syntaxckbox_Syntax(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_Val_Syntaxckbox_Syntax
		try {
			myUtils.setGlobal("pref_valsyntax",
					Integer.toString((Val_Syntax.isSelected() ? 1 : 0)));
		} catch (Exception e) {
		}
	}// GEN-LAST:event_Val_Syntaxckbox_Syntax

	/**
	 * Same mouseClicked timing as the other preference boxes. Stored as "1" or "0" for
	 * evt_WindowOpened to read back.
	 */
	private void Val_MXckbox_mx(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_Val_MXckbox_mx
		try {
			myUtils.setGlobal("pref_valmx",
					Integer.toString((Val_MX.isSelected() ? 1 : 0)));
		} catch (Exception e) {
		}
	}// GEN-LAST:event_Val_MXckbox_mx

	public static void main(String args[]) {

		// Builds and shows the frame on the Swing event thread, where all the handlers above also
		// run.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new GUI_Main().setVisible(true);
			}
		});
	}

}
