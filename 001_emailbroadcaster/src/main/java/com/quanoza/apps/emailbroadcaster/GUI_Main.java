/*
 * Builds and runs the main window of a desktop bulk-mail tool, with tabs for preferences,
 * mail-server setup, CSV import and export, and the address list. The constructor first creates a
 * Utils object from table-creation and seed statements. It then builds the widgets, an HTML
 * message editor frame and a plain-text message frame, all sharing that Utils. Settings live in a
 * single-row globals table read and written by column name through getGlobal and setGlobal, and
 * addresses live in an emails table of address and sent status. Handlers write each change
 * straight back through Utils, and the myEmailCount and isValidSerial fields together decide how
 * many addresses an unlicensed copy may hold. Sending is handed to an EmailBroadcaster along with
 * the progress bar, buttons and table it is given.
 */
package com.quanoza.apps.emailbroadcaster;

import com.quanoza.apps.utils.BareBonesBrowserLaunch;
import com.quanoza.apps.utils.CSVImportFilter;
import com.quanoza.apps.utils.CSVReader;
import com.quanoza.apps.utils.Utils;

import de.xeinfach.kafenio.KafenioPanel;
import de.xeinfach.kafenio.KafenioPanelConfiguration;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Single top-level window: its state lives in these fields and in the database behind myUtils, and
 * its handlers run on the Swing event thread, since they are all registered as listeners on its
 * components.
 */
public class GUI_Main extends javax.swing.JFrame {
	
	/**
	 * Every setting and address read or write goes through this object. It stays null if creating
	 * it in the constructor throws; from then on any call on it throws NullPointerException, which
	 * the surrounding catch blocks report or drop.
	 */
	private Utils		myUtils;
	/**
	 * Row count of the emails table as last read by updateEmailsCounts. The demo-limit checks in
	 * btn_addEmail and btn_Import1 compare against this cached number rather than querying again,
	 * so it is only as fresh as the last count refresh.
	 */
	private int		myEmailCount;
	/**
	 * Dirty flag for the address table: true means the next loadEmails call must build a new table
	 * model. It starts true, so the first loadEmails call, made when the window opens, builds the
	 * model.
	 */
	private boolean		refreshEmailList	= true;
	/**
	 * Licence state. The constructor sets it from the stored sys_isValidKey flag and
	 * btn_SerialCheck1 updates it; while it is false, imports and manual adds are capped at
	 * demoMax.
	 */
	private boolean		isValidSerial		= false;
	/**
	 * Address cap for unlicensed use. The same value is built into the Main tab's help text and
	 * into the demo error dialogs, so changing it here changes all of them.
	 */
	private final int	demoMax			= 10;
	private final String	version			= "1.0";
	/**
	 * HTML editor shown inside eMailMessageFrame. Its text is seeded from pref_mailMessage in the
	 * constructor and written back by the Save button added to its south area.
	 */
	private KafenioPanel		kafenioPanel	= null;
	/**
	 * Frame that hosts kafenioPanel. btn_editEmailMessage shows it when the stored message type is
	 * HTML, and the editor's Save handler hides it after a successful write.
	 */
	private JFrame			eMailMessageFrame	= null;
	/**
	 * Alternative editor for plain-text messages. It is built with the same Utils instance and is
	 * shown instead of the HTML frame when pref_mailMessage_ishtml is not "1".
	 */
	private PlainMessage		emailMessagePlainFrame;
	private javax.swing.JPanel	Export;
	private javax.swing.JPanel	Import;
	private javax.swing.JCheckBox	MailAuth;
	private javax.swing.JTextField	MailFrom;
	private javax.swing.JPasswordField MailPassword;
	private javax.swing.JTextField	MailServer;
	private javax.swing.JTextField	MailSubject;
	private javax.swing.JTextField	MailUsername;
	private javax.swing.JPanel	Main;
	private javax.swing.JPanel	Preferences;
	private javax.swing.JProgressBar ProgressBar;
	private javax.swing.JLabel	ProgressStatus;
	private javax.swing.JLabel	PurchaseStatus;
	private javax.swing.JButton	SerialCheck1;
	private javax.swing.JTextField	SerialKey;
	private javax.swing.JLabel	Title;
	private javax.swing.JLabel	Title10;
	private javax.swing.JLabel	Title6;
	private javax.swing.JLabel	Title7;
	private javax.swing.JLabel	Title8;
	private javax.swing.JLabel	Title9;
	private javax.swing.JLabel	TitleDetail;
	private javax.swing.JButton	btn_DeleteAll1;
	private javax.swing.JButton	btn_Import1;
	private javax.swing.JButton	btn_add;
	private javax.swing.JButton	btn_delete;
	private javax.swing.JButton	btn_emailSetupSave;
	private javax.swing.JButton	btn_send;
	private javax.swing.ButtonGroup	btngroup_messagetype;
	private javax.swing.JPanel	eMailConfig;
	private javax.swing.JTextField	eMailCount1;
	private javax.swing.JTextField	eMailCount2;
	private javax.swing.JTextField	eMailCount3;
	private javax.swing.JPanel	eMailList;
	private javax.swing.JTable	emailTable;
	private javax.swing.JButton	jButton1;
	private javax.swing.JButton	jButton5;
	private javax.swing.JButton	jButton6;
	private javax.swing.JLabel	jLabel10;
	private javax.swing.JLabel	jLabel11;
	private javax.swing.JLabel	jLabel12;
	private javax.swing.JLabel	jLabel13;
	private javax.swing.JLabel	jLabel17;
	private javax.swing.JLabel	jLabel18;
	private javax.swing.JLabel	jLabel19;
	private javax.swing.JLabel	jLabel9;
	private javax.swing.JPanel	jPanel2;
	private javax.swing.JScrollPane	jScrollPane;
	private javax.swing.JTextArea	jTextArea5;
	private javax.swing.JTextArea	jTextArea7;
	private javax.swing.JTextArea	jTextArea8;
	private javax.swing.JLabel	lbl_smtppass;
	private javax.swing.JLabel	lbl_smtpuser;
	private javax.swing.JRadioButton pref_html;
	private javax.swing.JRadioButton pref_plaintext;
	private javax.swing.JTabbedPane tabs1;
	
	/**
	 * Order matters here: myUtils must exist before initComponents and the editors, because the
	 * editor text, the PlainMessage frame and the licence flag all read from it.
	 */
	public GUI_Main() {
		
		String[] sqlStatements = null;
		
		try {
			// Switches to the platform's native look; if that fails, the exception is dropped and
			// Swing's default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {}
		
		try {
			// These statements are passed to Utils. Index 0 and index 1 define the two tables, and
			// index 3 inserts the one settings row.
			sqlStatements = new String[4];
			// Single-row settings table. Every value is stored as text, including flags and the
			// version. Flags hold '1' for on and '0' for off, which is what the compareTo("1")
			// checks elsewhere test. The trailing numbers mark column positions.
			sqlStatements[0] = "CREATE TABLE "
			+ "globals("
			+ "pref_serialKey " + "VARCHAR(30)," // 0
			+ "pref_expval " + "VARCHAR(1),"// 1
			+ "pref_expinval " + "VARCHAR(1),"// 2
			+ "sys_isValidKey " + "VARCHAR(1)," // 3
			+ "sys_version " + "VARCHAR(5)," // 4
			+ "pref_mailServer " + "VARCHAR(255)," // 5
			+ "pref_mailUsername " + "VARCHAR(255)," // 6
			+ "pref_mailPassword " + "VARCHAR(255)," // 7
			+ "pref_mailFrom " + "VARCHAR(255)," // 8
			+ "pref_mailSubject " + "VARCHAR(255)," // 9
			+ "pref_mailMessage " + "VARCHAR(2000)," // 10
			+ "pref_mailMessage_ishtml " + "VARCHAR(1)," // 11
			+ "pref_mailAuth " + "VARCHAR(1)" // 12
			+ ")";
			// Address list, one row per address, with its sent status kept as free text. Rows come
			// from the CSV import or from the Add button.
			sqlStatements[1] = "CREATE TABLE "
			+ "emails("
			+ "email "
			+ "VARCHAR(255),"
			+ "sent_status "
			+ "VARCHAR(255)"
			+ ")";
			// Seeds the defaults row. pref_serialKey and pref_expval are not listed, so under
			// standard SQL they start as NULL. pref_mailMessage_ishtml '1' makes the HTML editor
			// the default, and pref_mailAuth '0' hides the SMTP username and password rows when
			// the setup tab is first shown.
			sqlStatements[3] = "INSERT INTO globals("
			+ "sys_isValidKey, "
			+ "pref_expinval, "
			+ "sys_version, " 
			+ "pref_mailServer, " 
			+ "pref_mailFrom, " 
			+ "pref_mailSubject, "
			+ "pref_mailMessage, " 
			+ "pref_mailUsername, " 
			+ "pref_mailPassword, "
			+ "pref_mailMessage_ishtml, "
			+ "pref_mailAuth"
			+ ") VALUES(" 
			+ "'0'," 	// sys_isValidKey 
			+ "'1'," 	// pref_expinval
			+ "'1.0'," 	// version 
			+ "'mail.mysite.com'," 	// pref_mailServer 
			+ "'me@mysite.com'," 	// pref_mailFrom
			+ "'Opt-In Email Confirmation'," 											// pref_mailSubject
			+ "'This is a message to confirm your addition to our email list.  If " + "you would like to stay on this list, there is no need to respond to " + "this message. If you would like to be removed, please contact me a " + "me@mysite.com'," // pref_mailMessage 
			+ "'me@mysite.com'," // pref_mailUsername 
			+ "'mypassword'," // pref_mailPassword 
			+ "'1'," // pref_mailMessage_ishtml 
			+ "'0'" // pref_mailAuth
			+ ")";

			// If this throws, the error dialog appears and construction carries on with myUtils
			// left null, so the window still opens but every database-backed action fails.
			myUtils = new Utils(sqlStatements);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error connecting to database.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
		// Assigns every widget field. It must run before the code below, which uses PurchaseStatus
		// and the editor frames.
		initComponents();
		
		// Load the HTML Editor
		try {
			// Editor built with a default configuration. Any exception here is dropped, leaving
			// kafenioPanel null.
			KafenioPanelConfiguration config = new KafenioPanelConfiguration();
			kafenioPanel = new KafenioPanel(config);
		} catch (Exception e) {}
		
		// Add Save Button
		JButton btn_htmlSave = new javax.swing.JButton();
		
		// Save button placed in the editor's south area. A click stores the editor's text as
		// pref_mailMessage through btn_emailMessageSaveMouseClicked.
		btn_htmlSave.setText("Save");
		btn_htmlSave.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btn_emailMessageSaveMouseClicked(evt);
			}
		});
		
		kafenioPanel.add(btn_htmlSave, BorderLayout.SOUTH);
		// Loads the stored message into the editor. Without a database (myUtils null) it stays empty.
		try {
			kafenioPanel.getTextPane().setText(myUtils.getGlobal("pref_mailMessage"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// The editor gets its own frame, hidden until btn_editEmailMessage shows it. pack sizes
		// the frame to the editor panel's preferred size.
		eMailMessageFrame = new JFrame("Edit eMail Message");
		eMailMessageFrame.setContentPane(kafenioPanel);
		eMailMessageFrame.pack();
		
		// The plain editor receives the same Utils instance, so both editors work through one
		// object.
		emailMessagePlainFrame = new PlainMessage(myUtils);
		emailMessagePlainFrame.pack();
		
		// populate valid serial key
		try {
			// A stored flag of "1" (case ignored) unlocks the full version at start and hides the
			// Purchase label. Any other value leaves the demo limits on, and so does a null flag,
			// because compareToIgnoreCase then throws and the catch drops the exception.
			String isGoodKey = myUtils.getGlobal("sys_isValidKey");
			if (isGoodKey.compareToIgnoreCase("1") == 0) {
				isValidSerial = true;
				PurchaseStatus.setVisible(false);
			}
		} catch (Exception e) {}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		
		// Creates every component before any listener or layout code runs, so that code can refer
		// to any field. The method then wires listeners to the private handlers below and lays out
		// six tabs: Main, Preferences, eMail Setup, Import, Export and eMail List.
		btngroup_messagetype = new javax.swing.ButtonGroup();
		jPanel2 = new javax.swing.JPanel();
		ProgressBar = new javax.swing.JProgressBar();
		ProgressStatus = new javax.swing.JLabel();
		TitleDetail = new javax.swing.JLabel();
		Title = new javax.swing.JLabel();
		tabs1 = new javax.swing.JTabbedPane();
		Main = new javax.swing.JPanel();
		jTextArea5 = new javax.swing.JTextArea();
		Preferences = new javax.swing.JPanel();
		SerialKey = new javax.swing.JTextField();
		Title6 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		SerialCheck1 = new javax.swing.JButton();
		eMailConfig = new javax.swing.JPanel();
		Title7 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		MailServer = new javax.swing.JTextField();
		MailUsername = new javax.swing.JTextField();
		lbl_smtpuser = new javax.swing.JLabel();
		lbl_smtppass = new javax.swing.JLabel();
		btn_emailSetupSave = new javax.swing.JButton();
		MailFrom = new javax.swing.JTextField();
		jLabel17 = new javax.swing.JLabel();
		MailSubject = new javax.swing.JTextField();
		jLabel18 = new javax.swing.JLabel();
		jButton1 = new javax.swing.JButton();
		pref_html = new javax.swing.JRadioButton();
		pref_plaintext = new javax.swing.JRadioButton();
		jLabel19 = new javax.swing.JLabel();
		MailPassword = new javax.swing.JPasswordField();
		MailAuth = new javax.swing.JCheckBox();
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
		btn_send = new javax.swing.JButton();
		jLabel12 = new javax.swing.JLabel();
		eMailCount3 = new javax.swing.JTextField();
		jScrollPane = new javax.swing.JScrollPane();
		emailTable = new javax.swing.JTable();
		btn_add = new javax.swing.JButton();
		btn_delete = new javax.swing.JButton();
		PurchaseStatus = new javax.swing.JLabel();

		// Closing the main window ends the whole program, even while an editor frame is still
		// open.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		addComponentListener(new java.awt.event.ComponentAdapter() {
			
			public void componentShown(java.awt.event.ComponentEvent evt) {
				loadWYSIWYG(evt);
			}
		});
		// windowOpened fires once, the first time the window is shown. This is where the stored
		// settings, the counts and the address table are first loaded into the widgets.
		addWindowListener(new java.awt.event.WindowAdapter() {
			
			public void windowOpened(java.awt.event.WindowEvent evt) {
				evt_WindowOpened(evt);
			}
		});

		// Status box: the progress bar sits above a one-line label, and that label is the text
		// setStatus writes.
		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Status",
				javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION,
				new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 13), new java.awt.Color(153, 153, 153)));
		ProgressStatus.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 10));
		ProgressStatus.setForeground(new java.awt.Color(102, 102, 102));
		ProgressStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		
		// In these GroupLayout calls, add(component, min, pref, max) sets three sizes and add(n,
		// n, n) is a fixed gap of n pixels. Short.MAX_VALUE lets an item grow with the window;
		// here both the bar and the label prefer 187 pixels wide and stretch.
		org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(ProgressBar,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE).add(ProgressStatus,
				org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE));
		// Vertically, the bar keeps its preferred height, a stretchable gap follows, and the label
		// is fixed at 16 pixels tall.
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				jPanel2Layout.createSequentialGroup().add(ProgressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE).add(ProgressStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
		TitleDetail.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 14));
		TitleDetail.setForeground(new java.awt.Color(213, 123, 13));
		TitleDetail.setText("v. 1.0   by:  Sample Vendor");
		Title.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title.setForeground(new java.awt.Color(213, 123, 33));
		Title.setText("eMail Broadcaster");
		Main.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
		jTextArea5.setColumns(20);
		jTextArea5.setEditable(false);
		jTextArea5.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
		jTextArea5.setRows(5);
		// Quick-start text shown on the Main tab. Its demo sentence is built from demoMax, so the
		// stated limit always matches the enforced one.
		jTextArea5.setText("Welcome to eMail Broadcaster!\n"
				+ "\n"
				+ "Quick Start Instructions:\n"
				+ "\n"
				+ "1.  Import your email contacts.\n"
				+ "Click the \"Import\" button above to import you existing list of emails.\n"
				+ "eMail Broadcaster supports comma delimited files, containing an email address  only. \n"
				+ "Or, you can go to the eMail List tab and manually add your emails."
				+ "\n\n"
				+ "2.  Configure your email settings\n"
				+ "Go to the eMail Setup tab to configure your settings to connect to your mail server.  \n"
				+ "From there you can also edit the email subject and message that will be sent."
				+ "\n\n"
				+ "3.  Send your emails\n"
				+ "Go to the eMail List tab and you will see a list of all your email conacts.  Click\n"
				+ "the Send eMail Messages button to send the emails.  You will see the sent status\n"
				+ "next to each email.\n\n"
				+ "4.  Export the emails and sent status to CSV file. (if needed)\n" + "Go to the Export tab, and export the email address and status to file."
				+ "\n\n" + "\nThe demo license only allows the sending of " + demoMax + " emails.  Full version is unlimited.\n\n");
		
		org.jdesktop.layout.GroupLayout MainLayout = new org.jdesktop.layout.GroupLayout(Main);
		Main.setLayout(MainLayout);
		// The text area fills the tab width (preferred 548 pixels) between the default container
		// margins, growing with the window.
		MainLayout.setHorizontalGroup(
			MainLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(MainLayout.createSequentialGroup()
				.addContainerGap()
				.add(jTextArea5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE)
				.addContainerGap()));
		// Vertically, the text area sits 23 pixels below the top at its preferred height, and the
		// remaining space stays empty below it.
		MainLayout.setVerticalGroup(
			MainLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(MainLayout.createSequentialGroup()
				.add(23, 23, 23)
				.add(jTextArea5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		tabs1.addTab("Main", Main);
		
		Title6.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title6.setForeground(new java.awt.Color(213, 123, 33));
		Title6.setText("Preferences");
		jLabel9.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel9.setText("Serial Key");
		SerialCheck1.setText("Check");
		// These buttons listen for mouse clicks rather than action events. Pressing a button from
		// the keyboard fires only an action event, so it does not run these handlers.
		SerialCheck1.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btn_SerialCheck1(evt);
			}
		});
		
		org.jdesktop.layout.GroupLayout PreferencesLayout = new org.jdesktop.layout.GroupLayout(
				Preferences);
		Preferences.setLayout(PreferencesLayout);
		// Preferences row: the label is fixed at 77 pixels, the key field prefers 361 pixels and
		// stretches, and the Check button keeps its natural width, with 14 pixels of space on the
		// right.
		PreferencesLayout.setHorizontalGroup(PreferencesLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				PreferencesLayout.createSequentialGroup().addContainerGap().add(
						PreferencesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(Title6).add(
								PreferencesLayout.createSequentialGroup().add(jLabel9,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(SerialKey, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										361, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(SerialCheck1)))
						.add(14, 14, 14)));
		// Title first, then a 27-pixel gap, then the key row aligned on its text baseline. At
		// least 354 pixels remain below it.
		PreferencesLayout.setVerticalGroup(PreferencesLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				PreferencesLayout.createSequentialGroup().add(Title6).add(27, 27, 27).add(
						PreferencesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel9).add(SerialCheck1).add(
								SerialKey, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap(354, Short.MAX_VALUE)));
		tabs1.addTab("Preferences", Preferences);
		
		// JTabbedPane makes the selected tab's panel visible, so this fires each time the eMail
		// Setup tab is chosen. It refreshes the auth checkbox and the credential rows from the
		// stored pref_mailAuth.
		eMailConfig.addComponentListener(new java.awt.event.ComponentAdapter() {
			
			public void componentShown(java.awt.event.ComponentEvent evt) {
				eMailConfigComponentShown(evt);
			}
		});
		
		Title7.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title7.setForeground(new java.awt.Color(213, 123, 33));
		Title7.setText("eMail Setup");
		jLabel13.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel13.setText("Mail Server");
		lbl_smtpuser.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		lbl_smtpuser.setText("SMTP Username");
		lbl_smtppass.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		lbl_smtppass.setText("SMTP Password");
		btn_emailSetupSave.setText("Save");
		// This Save button uses mouseReleased where the others use mouseClicked. Swing delivers
		// the release to the component that got the press, so the save runs even if the pointer
		// moved off the button before release.
		btn_emailSetupSave.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				btn_emailSetupSaveMouseClicked(evt);
			}
		});
		
		// Pressing Enter in the From or Subject field calls handlers with empty bodies. These
		// values are stored only by the Save button.
		MailFrom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MailFromActionPerformed(evt);
			}
		});
		
		jLabel17.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel17.setText("eMail From");
		MailSubject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MailSubjectActionPerformed(evt);
			}
		});
		
		jLabel18.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel18.setText("eMail Subject");
		jButton1.setText("Edit eMail Message");
		jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btn_editEmailMessage(evt);
			}
		});
		
		// Both radio buttons share one group, so selecting one clears the other. Both call
		// pref_htmlMouseClicked, which reads only pref_html, because one state is enough for two
		// options.
		btngroup_messagetype.add(pref_html);
		pref_html.setText("HTML");
		pref_html.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				pref_htmlMouseClicked(evt);
			}
		});
		
		btngroup_messagetype.add(pref_plaintext);
		pref_plaintext.setText("Plain Text");
		pref_plaintext.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				pref_htmlMouseClicked(evt);
			}
		});
		
		jLabel19.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
		jLabel19.setText("Message Type");
		MailAuth.setText("SMTP Authenticate");
		// Toggling the checkbox stores pref_mailAuth at once, without waiting for Save, and
		// re-shows or hides the credential rows.
		MailAuth.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				MailAuthMouseClicked(evt);
			}
		});
		
		org.jdesktop.layout.GroupLayout eMailConfigLayout = new org.jdesktop.layout.GroupLayout(
				eMailConfig);
		eMailConfig.setLayout(eMailConfigLayout);
		// Horizontal layout: the Edit eMail Message button (287 pixels) and Save share the bottom
		// row. Above them sit a label column (mostly 113 pixels) and a field column, whose fields
		// prefer 383 pixels and stretch.
		eMailConfigLayout.setHorizontalGroup(eMailConfigLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				eMailConfigLayout.createSequentialGroup().addContainerGap().add(
						eMailConfigLayout.createParallelGroup(
								org.jdesktop.layout.GroupLayout.TRAILING).add(
								eMailConfigLayout.createSequentialGroup()
								.add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 287, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 149, Short.MAX_VALUE)
								.add(btn_emailSetupSave))
						.add(
										org.jdesktop.layout.GroupLayout.LEADING,
										eMailConfigLayout.createSequentialGroup()
												.add(
														eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
														.add(lbl_smtpuser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(Title7).add(jLabel13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(lbl_smtppass, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(jLabel17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(jLabel18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
														.add(jLabel19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
												.add(
														eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
														.add(org.jdesktop.layout.GroupLayout.TRAILING, eMailConfigLayout.createSequentialGroup().addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pref_html).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pref_plaintext).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 237, Short.MAX_VALUE))
														.add(org.jdesktop.layout.GroupLayout.TRAILING, MailSubject, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
														.add(MailFrom, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
														.add(MailPassword, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
														.add(MailServer, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
														.add(MailUsername, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE)
														.add(MailAuth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
						.add(39, 39, 39)));
		// Rows run top to bottom: title, server, auth checkbox, username, password, From, Subject,
		// message type, then the two buttons. 108 pixels are left below the buttons.
		eMailConfigLayout.setVerticalGroup(eMailConfigLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				eMailConfigLayout.createSequentialGroup().add(Title7).add(18, 18, 18).add(
						eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jLabel13).add(
								MailServer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(6, 6, 6).add(MailAuth).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.UNRELATED).add(
						eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(lbl_smtpuser).add(
								MailUsername, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(lbl_smtppass).add(
								MailPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel17).add(
								MailFrom, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel18).add(
								MailSubject, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(8, 8, 8).add(
						eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(pref_html).add(pref_plaintext)).add(jLabel19)).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(
						eMailConfigLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btn_emailSetupSave).add(
								jButton1)).add(108, 108, 108)));
		tabs1.addTab("eMail Setup", eMailConfig);
		
		Title8.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title8.setForeground(new java.awt.Color(213, 123, 33));
		Title8.setText("Import");
		btn_Import1.setText("Import eMail Addresses");
		btn_Import1.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btn_Import1(evt);
			}
		});
		
		btn_DeleteAll1.setText("Delete All eMails");
		btn_DeleteAll1.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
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
		jTextArea7.setText("To Import records, choose the \"Import Email Addresses\" button above.  It will then\n"
				+ "ask you to choose a file. Your file should be a comma delimited file.  Only files\n"
				+ "ending with at \".csv\" extension will be shown.\n\n");
		
		// Import tab: the Import and Delete All buttons are indented 80 pixels and stretched to
		// one shared width. The count label and field sit 61 pixels to their right, and the help
		// text fills the space below.
		org.jdesktop.layout.GroupLayout ImportLayout = new org.jdesktop.layout.GroupLayout(Import);
		Import.setLayout(ImportLayout);
		ImportLayout.setHorizontalGroup(ImportLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				ImportLayout.createSequentialGroup().add(
						ImportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								ImportLayout.createSequentialGroup().add(80, 80, 80).add(
										ImportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(
												org.jdesktop.layout.GroupLayout.LEADING,
												btn_DeleteAll1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, btn_Import1)).add(61, 61, 61).add(
										ImportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(eMailCount1).add(
												jLabel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))).add(
								ImportLayout.createSequentialGroup().addContainerGap().add(Title8)).add(
								ImportLayout.createSequentialGroup().addContainerGap().add(jTextArea7,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE))).addContainerGap()));
		// Vertically, the buttons and the count column start level. The help text follows 48
		// pixels lower and takes the remaining height (preferred 282).
		ImportLayout.setVerticalGroup(ImportLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				ImportLayout.createSequentialGroup().add(Title8).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						ImportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								ImportLayout.createSequentialGroup().add(btn_Import1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(btn_DeleteAll1))
								.add(
										ImportLayout.createSequentialGroup().add(jLabel10).addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED).add(eMailCount1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(48,
										48, 48).add(jTextArea7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE).addContainerGap()));
		tabs1.addTab("Import", Import);
		
		Title9.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title9.setForeground(new java.awt.Color(213, 123, 33));
		Title9.setText("Export");
		jButton5.setText("Export eMail Addresses");
		jButton5.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jButton5btn_Export(evt);
			}
		});
		
		jButton6.setText("Delete All eMails");
		jButton6.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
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
		jTextArea8.setText("To export records, choose the \"Export Email Addresses\" button above.  It will then\n"
				+ "ask you to choose a file type from the pop-up at the very bottom.  You can also\n"
				+ "specify a name in the field at the top\n" + "\n"
				+ "NOTE: Remember to name your file ending with the \".csv\" extension.");
		
		// Export tab uses the same arrangement as the Import tab, with its own buttons, count
		// field and help text.
		org.jdesktop.layout.GroupLayout ExportLayout = new org.jdesktop.layout.GroupLayout(Export);
		Export.setLayout(ExportLayout);
		ExportLayout.setHorizontalGroup(ExportLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				ExportLayout.createSequentialGroup().add(
						ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								ExportLayout.createSequentialGroup().add(80, 80, 80).add(
										ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false).add(
												org.jdesktop.layout.GroupLayout.LEADING,
												jButton6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).add(org.jdesktop.layout.GroupLayout.LEADING, jButton5)).add(61, 61, 61).add(
										ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(eMailCount2).add(
												jLabel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))).add(
								ExportLayout.createSequentialGroup().addContainerGap().add(Title9)).add(
								ExportLayout.createSequentialGroup().addContainerGap().add(jTextArea8,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 548, Short.MAX_VALUE))).addContainerGap()));
		ExportLayout.setVerticalGroup(ExportLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				ExportLayout.createSequentialGroup().add(Title9).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
						ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								ExportLayout.createSequentialGroup().add(jButton5).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
										jButton6)).add(
								ExportLayout.createSequentialGroup().add(jLabel11).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(
										eMailCount2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).add(48, 48, 48).add(jTextArea8,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE).addContainerGap()));
		
		tabs1.addTab("Export", Export);
		
		Title10.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
		Title10.setForeground(new java.awt.Color(213, 123, 33));
		Title10.setText("eMail List");
		btn_send.setText("Send eMail Messages");
		btn_send.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btn_sendEmails(evt);
			}
		});
		
		jLabel12.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 14));
		jLabel12.setForeground(new java.awt.Color(51, 51, 51));
		jLabel12.setText("Current eMail Count");
		eMailCount3.setEditable(false);
		// Placeholder model of four empty rows. loadEmails replaces it with an emailTableModel,
		// and btn_addEmail and btn_deleteEmail cast the table's model to that type.
		emailTable.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {
																								{ null, null, null, null },
																								{ null, null, null, null },
																								{ null, null, null, null },
																								{ null, null, null, null } },
						new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane.setViewportView(emailTable);
		
		btn_add.setText("Add");
		btn_add.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btn_addEmail(evt);
			}
		});
		
		btn_delete.setText("Delete");
		btn_delete.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btn_deleteEmail(evt);
			}
		});
		
		org.jdesktop.layout.GroupLayout eMailListLayout = new org.jdesktop.layout.GroupLayout(
				eMailList);
		eMailList.setLayout(eMailListLayout);
		// List tab: the title, Send button and Add/Delete pair (105 pixels each) sit on the left,
		// the count column sits on the right, and the scrolling table spans the full width below.
		eMailListLayout.setHorizontalGroup(eMailListLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				eMailListLayout.createSequentialGroup().addContainerGap().add(
						eMailListLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								eMailListLayout.createSequentialGroup().add(jScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 530,
										Short.MAX_VALUE).addContainerGap()).add(
								eMailListLayout.createSequentialGroup().add(
										eMailListLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(Title10).add(
												eMailListLayout.createSequentialGroup().add(49, 49, 49).add(
														eMailListLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(
																btn_send, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE).add(
																eMailListLayout.createSequentialGroup().add(btn_add,
																		org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btn_delete,
																				org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))).addPreferredGap(
												org.jdesktop.layout.LayoutStyle.RELATED, 89, Short.MAX_VALUE).add(
												eMailListLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(eMailCount3).add(
														jLabel12)).add(50, 50, 50)))));
		// Vertically, the button stack and the count column sit side by side, and the table below
		// takes the remaining height (preferred 311).
		eMailListLayout.setVerticalGroup(eMailListLayout.createParallelGroup(
				org.jdesktop.layout.GroupLayout.LEADING).add(
				eMailListLayout.createSequentialGroup().add(
						eMailListLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								eMailListLayout.createSequentialGroup().add(Title10).add(8, 8, 8).add(btn_send).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(
										eMailListLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btn_add).add(btn_delete))).add(
								eMailListLayout.createSequentialGroup().add(23, 23, 23).add(jLabel12).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(eMailCount3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addPreferredGap(
						org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 311,
						Short.MAX_VALUE).addContainerGap()));
		tabs1.addTab("eMail List", eMailList);
		
		// Clickable label shown only while the copy is unlicensed. The constructor and
		// btn_SerialCheck1 hide it once a key is recorded as valid.
		PurchaseStatus.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 14));
		PurchaseStatus.setForeground(new java.awt.Color(0, 153, 0));
		PurchaseStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		PurchaseStatus.setText("Purchase");
		PurchaseStatus.addMouseListener(new java.awt.event.MouseAdapter() {
			
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lbl_PurchaseStatus_MouseClicked(evt);
			}
		});
		
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Window layout: the title lines on the left, then the Purchase label (116 pixels) and the
		// status box on the right, with the tab pane below stretching with the window.
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				layout.createSequentialGroup().addContainerGap().add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(tabs1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 591, Short.MAX_VALUE)
										.add(29, 29, 29)).add(
								layout.createSequentialGroup().add(
										layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(Title).add(TitleDetail))
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE).add(PurchaseStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(46, 46, 46).add(jPanel2,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(31, 31, 31)))));
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel2,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(PurchaseStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
								18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(
								layout.createSequentialGroup().addContainerGap().add(Title).addPreferredGap(
										org.jdesktop.layout.LayoutStyle.RELATED).add(TitleDetail))).add(15, 15, 15).add(tabs1,
						org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE).addContainerGap()));
		// Sizes the frame to the preferred sizes that all the layouts above produce.
		pack();
	}
	
	/**
	 * Saves the HTML editor text as pref_mailMessage and hides the editor. If the save fails, the
	 * frame stays open and the error is shown.
	 */
	private void btn_emailMessageSaveMouseClicked(java.awt.event.MouseEvent evt) {
		
		try {
			
			// The editor pane's text is stored as-is; the column that holds it, pref_mailMessage,
			// is declared VARCHAR(2000).
			String mailMsg = kafenioPanel.getTextPane().getText();
			
			myUtils.setGlobal("pref_mailMessage", mailMsg);
			eMailMessageFrame.setVisible(false);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error saving message.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 * Copies the stored settings into the setup fields, picks the message-type radio button, then
	 * refreshes the counts and the address table. A single try covers every step, so the first
	 * failure drops all later steps without a message, including loadEmails. That failure can be
	 * an SQL error, or a null ishtml value that makes compareTo throw.
	 */
	private void evt_WindowOpened(java.awt.event.WindowEvent evt) {
		
		try {
			// load valid preferences
			SerialKey.setText(myUtils.getGlobal("pref_serialKey"));
			MailServer.setText(myUtils.getGlobal("pref_mailServer"));
			MailUsername.setText(myUtils.getGlobal("pref_mailUsername"));
			MailPassword.setText(myUtils.getGlobal("pref_mailPassword"));
			MailFrom.setText(myUtils.getGlobal("pref_mailFrom"));
			MailSubject.setText(myUtils.getGlobal("pref_mailSubject"));
			
			// A stored "1" selects HTML; any other non-null value selects Plain Text.
			if (myUtils.getGlobal("pref_mailMessage_ishtml").compareTo("1") == 0) {
				pref_html.setSelected(true);
			} else {
				pref_plaintext.setSelected(true);
			}
			
			// The counts are read first, so myEmailCount holds the stored number before any Add or
			// Import check uses it.
			updateEmailsCounts();
			loadEmails();
		} catch (Exception e) {}
	}
	
	/**
	 * Opens the purchase page in the system browser through BareBonesBrowserLaunch.
	 */
	private void lbl_PurchaseStatus_MouseClicked(java.awt.event.MouseEvent evt) {
		String url = "http://www.vendor.example/software/email-broadcaster.html";
		
		BareBonesBrowserLaunch.openURL(url);
	}
	
	/**
	 * Reads the emails row count once and shows it on the Import, Export and eMail List tabs. On
	 * error, all three fields show an error message and myEmailCount keeps its previous value, so
	 * the demo checks keep using the older count.
	 */
	private void updateEmailsCounts() {
		
		String countStr = "";
		
		try {
			myEmailCount = myUtils.getNumberOfRows("emails");
			// For example, 7 stored rows makes myEmailCount 7 and puts "7" in all three fields.
			countStr = myEmailCount + "";
		} catch (Exception e) {
			countStr = "Error getting count";
		}
		eMailCount1.setText(countStr);
		eMailCount2.setText(countStr);
		eMailCount3.setText(countStr);
	}
	
	/**
	 * run() starts its own thread for the sending, so the window keeps repainting while it runs.
	 */
	private void btn_sendEmails(java.awt.event.MouseEvent evt) {
		
		eMailList.setEnabled(false);
		
		String sql = "SELECT email, sent_status FROM emails";
		// EmailBroadcaster is given the SELECT of every address and status, plus the progress bar,
		// these three buttons, the table and its scroll pane.
		JButton[] buttons = { btn_send, btn_delete, btn_add };
		try {
			// Any exception from creating or starting the broadcaster is dropped without a
			// message.
			new EmailBroadcaster(myUtils, sql, ProgressBar, buttons, emailTable, jScrollPane).run();
		} catch (Exception e) {}
		
	}
	
	/**
	 * The Export tab's Delete All button; it does the same as the Import tab's.
	 */
	private void jButton6btn_deleteAll_Exp(java.awt.event.MouseEvent evt) {
		deleteEmails();
	}
	
	/**
	 * Empties the emails table, reports the number clearTable returns, and refreshes the counts.
	 * Whether or not the delete succeeded, it then forces the address table to rebuild, so the
	 * view is re-read from the database.
	 */
	private void deleteEmails() {
		try {
			int rowCount = myUtils.clearTable("emails");
			JOptionPane.showMessageDialog(null, rowCount + " records deleted.");
			updateEmailsCounts();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error deleting records.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
		// force email list refresh
		refreshEmailList = true;
		loadEmails();
		// end refresh
	}
	
	/**
	 * The save dialog opens in the working directory ("."). The CSV filter is added as an extra
	 * choice and the all-files choice stays, so getSelectedFile returns the typed name without
	 * adding an extension, as the help text warns.
	 */
	private void jButton5btn_Export(java.awt.event.MouseEvent evt) {
		
		try {
			String sql = "SELECT email, sent_status FROM emails";
			JFileChooser fileChooser = new JFileChooser(".");
			fileChooser.addChoosableFileFilter(new CSVImportFilter());
			int status = fileChooser.showSaveDialog(null);
			if (status == JFileChooser.APPROVE_OPTION) {
				// Get File
				File selectedFile = fileChooser.getSelectedFile();
				// Export
				String myResult = myUtils.runCSVExport(sql, 2, selectedFile);
				// The text runCSVExport returns is shown to the user unchanged.
				JOptionPane.showMessageDialog(null, myResult);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error exporting records.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 * Builds a new emailTableModel from myUtils and installs it only when refreshEmailList is set;
	 * otherwise the table keeps its current model. Callers that change the stored rows set the
	 * flag first.
	 */
	private void loadEmails() {
		
		setStatus("Loading Emails", true);
		
		if (refreshEmailList) {
			try {
				
				emailTable.setModel(new emailTableModel(myUtils));
				
				jScrollPane.setViewportView(emailTable);
				
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e, "Error",
						javax.swing.JOptionPane.ERROR_MESSAGE);
			}
			
			// Cleared even when building failed, so later calls do not try again until a caller
			// sets the flag.
			refreshEmailList = false;
		}
		setStatus("", false);
	}
	
	/**
	 * Writes the text of the label under the progress bar.
	 */
	private void setStatus(String status, boolean showProgressBar) {
		// UI Status Update
		ProgressStatus.setText(status);
	}
	
	/**
	 * The typed key is stored as pref_serialKey before it is checked, so even a rejected key is
	 * saved and reloaded into the field on the next start. Only a successful check writes
	 * sys_isValidKey "1", the flag the constructor reads at start. A rejection changes only the
	 * in-memory flag and shows the Purchase label again.
	 */
	private void btn_SerialCheck1(java.awt.event.MouseEvent evt) {
		try {
			myUtils.setGlobal("pref_serialKey", SerialKey.getText());
			isValidSerial = myUtils.isValidSerial(SerialKey.getText(), 5);
			if (isValidSerial) {
				JOptionPane.showMessageDialog(null, "Thank you for your purchase.  This software is now unlocked.");
				isValidSerial = true;
				PurchaseStatus.setVisible(false);
				myUtils.setGlobal("sys_isValidKey", "1");
			} else {
				JOptionPane.showMessageDialog(null, "Invalid Serial Key.");
				isValidSerial = false;
				PurchaseStatus.setVisible(true);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error checking key. \n" + e);
		}
	}
	
	private void loadWYSIWYG(java.awt.event.ComponentEvent evt) {

	}
	
	private void MailFromActionPerformed(java.awt.event.ActionEvent evt) {

	}
	
	private void MailSubjectActionPerformed(java.awt.event.ActionEvent evt) {

	}
	
	/**
	 * Reads a CSV file the user picks and inserts one emails row per line, using only the first
	 * field; sent_status is not listed, so under standard SQL it starts as NULL. Each line is its
	 * own updateTable call, so rows inserted before a failure remain. Afterwards the counts are
	 * refreshed on success, and the table is rebuilt in every case.
	 */
	private void btn_Import1(java.awt.event.MouseEvent evt) {
		
		try {
			
			JFileChooser fileChooser = new JFileChooser(".");
			fileChooser.addChoosableFileFilter(new CSVImportFilter());
			int status = fileChooser.showOpenDialog(null);
			if (status == JFileChooser.APPROVE_OPTION) {
				File selectedFile = fileChooser.getSelectedFile();
				
				CSVReader csv = new CSVReader(new FileReader(selectedFile));
				// we'll process this a line at a time later
				String[] line; 
				// create string to store SQL
				String basesql = "";
				// only the email column is imported
				boolean emailOnly = false; 
				
				// Each pass appends one parenthesised value to this prefix, making a single-row
				// INSERT.
				basesql = "INSERT INTO emails(email) VALUES ";
				emailOnly = true;

				int rowCount = 0;
				boolean keepLooping = true;
				
				try {
					// The loop ends when reading past the last line throws EOFException, or when
					// the demo cap is reached. Unlicensed, a line is taken only while myEmailCount
					// (read before the import and not updated in the loop) is below demoMax and
					// fewer than demoMax lines have been taken. With 3 stored addresses, lines are
					// taken for rowCount 0 through 9; with 10 or more stored, none are.
					while (keepLooping) {
						// free version check. only imports up to 10
						if (isValidSerial || (myEmailCount < demoMax && rowCount < demoMax)) {
							// copy base sql                            
							String sql = basesql;
							// read a line of the csv and put each line as a
							// value in an array.
							line = csv.getAllFieldsInLine(); 
							
							// Only the first field of each line goes into the statement; any
							// further fields are ignored.
							if (emailOnly) {
								sql += "('" + escapeSql(line[0]) + "')";
							
							} else { // allows for importing an email
										// and delivery status
								sql += "('" + escapeSql(line[0]) + "','" + escapeSql(line[1]) + "')";
							}
							
							// insert the row into the database
							myUtils.updateTable(sql);
							
							// Counts only lines whose insert returned without throwing.
							rowCount++;
						} else {
							// The cap is checked before reading, so a file of exactly 10 lines
							// still ends here, and the demo dialog appears after all 10 are
							// inserted.
							keepLooping = false;
							
							JOptionPane.showMessageDialog(null, "Error: Demo License mode only allows up to " + demoMax + " emails.", "Demo License",
									javax.swing.JOptionPane.ERROR_MESSAGE);
							
						}
					} // end while
				} catch (java.io.EOFException e) {} finally {
					// Runs on every exit from the loop: the EOF that normally ends it, the cap,
					// and any SQL error, which then passes on to the outer catch.
					csv.close();
				}
				
				// Skipped when an insert throws. In that case the outer error dialog is shown
				// instead, and the counts are not refreshed.
				JOptionPane.showMessageDialog(null, rowCount + " records created.");
				
				updateEmailsCounts();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Error importing file.\n" + e, "Error",
					javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		
		// force email list refresh
		refreshEmailList = true;
		loadEmails();
		// end refresh
	}
	
	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * The Import tab's Delete All button; it does the same as the Export tab's.
	 */
	private void btn_DeleteAll1(java.awt.event.MouseEvent evt) {
		deleteEmails();
	}
	
	/**
	 * The cap uses the cached myEmailCount. Unlicensed with 10 stored, the dialog refuses; with 9
	 * stored, one more may be added, reaching 10. Cancelling the input dialog returns null and an
	 * empty entry is ignored; otherwise the row goes in through the table model, and the count is
	 * read again from the database.
	 */
	private void btn_addEmail(java.awt.event.MouseEvent evt) {

		// free version check. only allows up to 10        
		if (myEmailCount >= demoMax && !isValidSerial) {
			JOptionPane.showMessageDialog(null, "Error: Demo License mode only allows up to " + demoMax + " emails.", "Demo License",
					javax.swing.JOptionPane.ERROR_MESSAGE);
			
		} else {
			// Get input data
			String inputEmail = JOptionPane.showInputDialog("Please enter the eMail address.");
			
			// Add data to table
			if (inputEmail != null && inputEmail.length() > 0) {
				
				emailTableModel emailModel = (emailTableModel) emailTable.getModel();
				
				// New rows start with an empty sent status, in the same column order as the table
				// model: address, then status.
				Object[] inputRow = {inputEmail, ""};
				emailModel.insertRow(inputRow);
				updateEmailsCounts();
			}
			
		}
		
	}
	
	/**
	 * Deletes by address value, not by row index: the text in column 0 of the selected row is what
	 * deleteRow receives and what the confirm dialog shows.
	 */
	private void btn_deleteEmail(java.awt.event.MouseEvent evt) {
		// Get selected email to delete and display the data of first selected
		// column
		emailTableModel emailModelData = ((emailTableModel) emailTable.getModel());
		String selectedEmail = (String) emailModelData.getValueAt(emailTable.getSelectedRow(), 0);
		
		// Confirm delete request
		int answer = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete " + selectedEmail + "?", "Delete",
				JOptionPane.YES_NO_OPTION);
		
		// If is yes delete record
		if (answer == JOptionPane.YES_OPTION) {
			// delete row
			emailModelData.deleteRow(selectedEmail);
			
			// Update current email count
			updateEmailsCounts();
		}
	}
	
	/**
	 * Chooses the editor from the stored pref_mailMessage_ishtml, not from the radio buttons
	 * directly. The two match because each radio click stores the type at once. Only SQLException
	 * is caught here.
	 */
	private void btn_editEmailMessage(java.awt.event.MouseEvent evt) {
		
		try {
			if (myUtils.getGlobal("pref_mailMessage_ishtml").compareTo("1") == 0) {
				eMailMessageFrame.setVisible(true);
			} else {
				emailMessagePlainFrame.setVisible(true);
			}
		} catch (java.sql.SQLException ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Stores "1" when HTML is selected and "0" otherwise. Both radio buttons and the setup Save
	 * button call it. mouseClicked follows the release that changes the selection, so isSelected
	 * already shows the new choice.
	 */
	private void pref_htmlMouseClicked(java.awt.event.MouseEvent evt) {
		try {
			myUtils.setGlobal("pref_mailMessage_ishtml", Integer.toString((pref_html.isSelected() ? 1 : 0)));			
		} catch (Exception e) {			}
	}
	
	/**
	 * Writes the setup fields one at a time. A failure stops the later writes and suppresses the
	 * Settings Saved dialog without any message. pref_mailAuth is not written here, because the
	 * checkbox stores itself when clicked.
	 */
	private void btn_emailSetupSaveMouseClicked(java.awt.event.MouseEvent evt) {
		
		try {
			
			myUtils.setGlobal("pref_mailServer", MailServer.getText());
			myUtils.setGlobal("pref_mailUsername", MailUsername.getText());
			myUtils.setGlobal("pref_mailPassword", MailPassword.getText());
			myUtils.setGlobal("pref_mailFrom", MailFrom.getText());
			myUtils.setGlobal("pref_mailSubject", MailSubject.getText());
			// Reuses the radio handler to store the message type; that handler ignores the event
			// it is passed.
			pref_htmlMouseClicked(evt);
			JOptionPane.showMessageDialog(null, "Settings Saved.");
		} catch (Exception e) {}
		
	}
	
	/**
	 * Stores the checkbox state, then re-reads it through eMailConfigComponentShown, so the
	 * visibility of the credential rows follows what was actually stored.
	 */
	private void MailAuthMouseClicked(java.awt.event.MouseEvent evt) {
		
		try {
			myUtils.setGlobal("pref_mailAuth", Integer.toString((MailAuth.isSelected() ? 1 : 0)));
			eMailConfigComponentShown(null);
		} catch (Exception e) {}
		
	}
	
	/**
	 * Sets the checkbox and shows or hides the SMTP username and password rows from the stored
	 * pref_mailAuth: "1" shows them and any other value hides them. It is also called directly
	 * with a null event, which it never reads.
	 */
	private void eMailConfigComponentShown(java.awt.event.ComponentEvent evt) {
		
		try {
			if (myUtils.getGlobal("pref_mailAuth").compareTo("1") == 0) {
				MailAuth.setSelected(true);
				lbl_smtpuser.setVisible(true);
				lbl_smtppass.setVisible(true);
				MailUsername.setVisible(true);
				MailPassword.setVisible(true);
			} else {
				MailAuth.setSelected(false);
				lbl_smtpuser.setVisible(false);
				lbl_smtppass.setVisible(false);
				MailUsername.setVisible(false);
				MailPassword.setVisible(false);
			}
		} catch (java.sql.SQLException ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Creates and shows the window on the event dispatch thread, which Swing requires for building
	 * components.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			
			public void run() {
				new GUI_Main().setVisible(true);
			}
		});
	}
}
