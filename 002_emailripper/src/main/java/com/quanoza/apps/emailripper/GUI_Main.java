/*
 * Builds the main window for gathering email addresses from a chosen file or a web address, and
 * for counting, viewing, exporting to CSV and deleting them through the Utils database helper. The
 * constructor sets the look and feel, then hands Utils the table definitions and the seed row. It
 * builds the widgets and then reads the stored unlock flag, and windowOpened later fills the
 * serial field, the counts and the table. Each rip hands the window's own progress widgets,
 * buttons, table and count fields to a new EmailRipper. Deleting sets refreshEmailList so that
 * loadEmails rebuilds the table model. Closing the window closes the JDBC connection through
 * Utils.
 */
package com.quanoza.apps.emailripper;

import com.quanoza.apps.utils.BareBonesBrowserLaunch;
import com.quanoza.apps.utils.CSVImportFilter;
import com.quanoza.apps.utils.Utils;

import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Single top-level frame; main creates it through invokeLater, so the constructor and every
 * handler below run on the Swing event dispatch thread.
 */
public class GUI_Main extends javax.swing.JFrame {

    /**
     * Shared database helper for every handler. It stays null when its construction throws. Every
     * call made on it in this class sits inside a try block, so those calls then end in their
     * catch paths.
     */
    private Utils myUtils;
    /**
     * Last row count of the emails table; only updateEmailsCounts writes it.
     */
    private int myEmailCount;
    /**
     * When true, the next loadEmails rebuilds the table model and then clears the flag. It starts
     * true so the load on window open builds the model, and deleteEmails sets it again.
     */
    private boolean refreshEmailList = true;
    /**
     * Unlock state, set from the stored flag in the constructor or by the Check button. A boolean
     * is passed by value, so each EmailRipper keeps the value it got at creation even if this
     * field changes later.
     */
    private boolean isValidSerial = false;
    private final int demoMax = 10;  //max number of email addresses allowed to rip with demo version
    private EmailRipper myEmailRipper;

    /** Creates new form GUI_Main */
    public GUI_Main() {

        // The look and feel must be set before initComponents creates any widget, or the widgets
        // keep the default look. A failure is ignored and leaves the default.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
        }

        try{
            // The three statements go to the Utils constructor: two table definitions and one seed
            // row.
            String[] sqlStatements = new String[3];
            // Columns of globals are read and written by name through getGlobal and setGlobal
            // below, for example "pref_serialKey" and "sys_isValidKey".
            sqlStatements[0] = "CREATE TABLE globals(pref_serialKey VARCHAR(30),sys_isValidKey VARCHAR(1))";
            // The count, export and delete actions below all work on this table, by name.
            sqlStatements[1] = "CREATE TABLE emails(email VARCHAR(255), isNew bit)";
            // Seeds sys_isValidKey with '0' and leaves pref_serialKey null, so a fresh store
            // starts locked.
            sqlStatements[2] = "INSERT INTO globals(sys_isValidKey) VALUES('0')";
            myUtils = new Utils(sqlStatements);
        } catch (Exception e){
            // Construction goes on after this dialog, so the window still opens with myUtils left
            // null.
            JOptionPane.showMessageDialog(null, "Error connecting to database.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
        }

        // Must come before the key check, because PurchaseStatus is created here and is hidden
        // below.
        initComponents();

        try{
            // Only a stored value of "1" (compared ignoring case) unlocks. For example, the seeded
            // "0" compares nonzero and isValidSerial stays false. A null result makes
            // compareToIgnoreCase throw NullPointerException, which the empty catch swallows,
            // leaving demo mode.
            String isGoodKey = myUtils.getGlobal("sys_isValidKey");
            if (isGoodKey.compareToIgnoreCase("1") == 0){
                isValidSerial = true;
                // The purchase link is hidden once the product is unlocked.
                PurchaseStatus.setVisible(false);
            }
        }catch(Exception e){
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Every widget is created first so the layout groups further down can refer to any of
        // them.
        Title = new javax.swing.JLabel();
        TitleDetail = new javax.swing.JLabel();
        PurchaseStatus = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        ProgressStatus = new javax.swing.JLabel();
        ProgressBar = new javax.swing.JProgressBar();
        tabs = new javax.swing.JTabbedPane();
        Main = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        Preferences = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        Title6 = new javax.swing.JLabel();
        SerialKey = new javax.swing.JTextField();
        SerialCheck1 = new javax.swing.JButton();
        Export = new javax.swing.JPanel();
        Title9 = new javax.swing.JLabel();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jLabel11 = new javax.swing.JLabel();
        eMailCount2 = new javax.swing.JTextField();
        jTextArea8 = new javax.swing.JTextArea();
        Ripper = new javax.swing.JPanel();
        jScrollPane = new javax.swing.JScrollPane();
        emailTable = new javax.swing.JTable();
        eMailCount1 = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        Title10 = new javax.swing.JLabel();
        btn_ripfile = new javax.swing.JButton();
        btn_ripurl = new javax.swing.JButton();
        ck_crawlEntireWebsite = new javax.swing.JCheckBox();

        // Swing notifies window listeners before acting on EXIT_ON_CLOSE, so evt_WindowClosing
        // closes the database before the JVM exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Data loading waits for windowOpened, so the frame is laid out and shown before the
        // database is queried.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                evt_WindowOpened(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                evt_WindowClosing(evt);
            }
        });

        Title.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
        Title.setForeground(new java.awt.Color(102, 0, 0));
        Title.setText("eMail Ripper");

        TitleDetail.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 14));
        TitleDetail.setForeground(new java.awt.Color(102, 0, 0));
        TitleDetail.setText("v. 2.5   by:  Acme Soft");

        PurchaseStatus.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 14));
        PurchaseStatus.setForeground(new java.awt.Color(0, 153, 0));
        PurchaseStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        PurchaseStatus.setText("Purchase");
        // Clicking the label opens the purchase page in the system browser through
        // lbl_PurchaseStatus_MouseClicked.
        PurchaseStatus.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lbl_PurchaseStatus_MouseClicked(evt);
            }
        });

        // Status panel holding the progress bar and its message label. Both are handed to the URL
        // ripper, and only the bar is handed to the file ripper.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Status", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 13), new java.awt.Color(153, 153, 153)));

        ProgressStatus.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 10));
        ProgressStatus.setForeground(new java.awt.Color(102, 102, 102));
        ProgressStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        ProgressBar.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));

        // Bar above label, each stretching to the panel width with a preferred width of 175
        // pixels. The label has a fixed preferred height of 16.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(ProgressStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .add(ProgressBar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                    .add(ProgressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(ProgressStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
        jTextArea1.setRows(5);
        // Read-only help text on the first tab.
        jTextArea1.setText("Welcome to eMail Ripper!\n\nClick on the \"Ripper\" tab above to get started.  From there you can choose to rip from\na file, or from a website URL.  \n\nIf you choose to rip from a file, it will prompt you to choose a file, and will then extract \nall the emails from that file.  \n\nIf you chooose to rip from a website URL, it will show a dialog asking you to type in the \nfull website URL. The URL should be entered as \"http://www.somesite.com\".  There is \nalso an additonal option available when ripping from a URL.  Below the button, there is a \ncheckbox labeled \"Crawl Entire Website\".  If you check that, prior to clicking the button \nto rip from website URL, then eMail Ripper will go through all the pages on that website. \nSo, for example, if you enter \"http://www.acmesoft.example\", it will go through all \nthe pages on that site, and extract emails from all of those pages.\n\nOnce you are finished extracting emails, you can go to the export tab to save the email\naddresses to a CSV (Comma Separated) file.\n\nThe demo license only allows the extraction of 10 emails.  Full version is unlimited.");
        jScrollPane1.setViewportView(jTextArea1);

        org.jdesktop.layout.GroupLayout MainLayout = new org.jdesktop.layout.GroupLayout(Main);
        Main.setLayout(MainLayout);
        MainLayout.setHorizontalGroup(
            MainLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(MainLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                    .addContainerGap())
        );
        MainLayout.setVerticalGroup(
            MainLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(MainLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE)
                    .addContainerGap())
        );
        // Tabs are added in the order Main, Preferences, Export, Ripper, which gives their indexes
        // 0 to 3.
        tabs.addTab("Main", Main);

        jLabel9.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 13));
        jLabel9.setText("Serial Key");

        Title6.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
        Title6.setForeground(new java.awt.Color(102, 0, 0));
        Title6.setText("Preferences");

        SerialCheck1.setText("Check");
        // Like every button here, this one uses mouseClicked rather than an ActionListener. It
        // reacts only to a mouse press and release, not to keyboard activation.
        SerialCheck1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btn_SerialCheck1(evt);
            }
        });

        org.jdesktop.layout.GroupLayout PreferencesLayout = new org.jdesktop.layout.GroupLayout(Preferences);
        Preferences.setLayout(PreferencesLayout);
        PreferencesLayout.setHorizontalGroup(
            PreferencesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(PreferencesLayout.createSequentialGroup()
                    .add(17, 17, 17)
                    .add(PreferencesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(Title6)
                        .add(PreferencesLayout.createSequentialGroup()
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(7, 7, 7)
                            .add(SerialKey, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 361, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(SerialCheck1)))
                    .addContainerGap(30, Short.MAX_VALUE))
        );
        PreferencesLayout.setVerticalGroup(
            PreferencesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(PreferencesLayout.createSequentialGroup()
                    .add(Title6)
                    .add(27, 27, 27)
                    .add(PreferencesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(SerialKey, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(SerialCheck1)
                        .add(jLabel9))
                    .addContainerGap(296, Short.MAX_VALUE))
        );
        tabs.addTab("Preferences", Preferences);

        Title9.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
        Title9.setForeground(new java.awt.Color(102, 0, 0));
        Title9.setText("Export");

        jButton5.setText("Export eMail Addresses");
        // Export writes the emails table to a CSV file chosen by the user.
        jButton5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton5btn_Export(evt);
            }
        });

        jButton6.setText("Delete All eMails");
        // Delete empties the emails table and then refreshes the counts and the table view.
        jButton6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton6btn_deleteAll_Exp(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 14));
        jLabel11.setForeground(new java.awt.Color(51, 51, 51));
        jLabel11.setText("Current eMail Count");

        // Read-only. updateEmailsCounts fills it, and the rippers also receive it in their count
        // array.
        eMailCount2.setEditable(false);

        jTextArea8.setColumns(20);
        jTextArea8.setEditable(false);
        jTextArea8.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 12));
        jTextArea8.setRows(5);
        jTextArea8.setText("To export records, choose the \"Export Email Addresses\" button above.  It will then\nask you to choose a file type from the pop-up at the very bottom.  You can also\nspecify a name in the field at the top\n\nNOTE: Remember to name your file ending with the \".csv\" extension.");

        org.jdesktop.layout.GroupLayout ExportLayout = new org.jdesktop.layout.GroupLayout(Export);
        Export.setLayout(ExportLayout);
        ExportLayout.setHorizontalGroup(
            ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(ExportLayout.createSequentialGroup()
                    .add(ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, ExportLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jTextArea8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 558, Short.MAX_VALUE))
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, ExportLayout.createSequentialGroup()
                            .add(ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(ExportLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .add(Title9))
                                .add(ExportLayout.createSequentialGroup()
                                    .add(71, 71, 71)
                                    .add(ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                        .add(jButton6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(jButton5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE))))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 137, Short.MAX_VALUE)
                            .add(ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                .add(eMailCount2)
                                .add(jLabel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(17, 17, 17)))
                    .addContainerGap())
        );
        ExportLayout.setVerticalGroup(
            ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(ExportLayout.createSequentialGroup()
                    .add(Title9)
                    .add(18, 18, 18)
                    .add(ExportLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(ExportLayout.createSequentialGroup()
                            .add(jButton5)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jButton6))
                        .add(ExportLayout.createSequentialGroup()
                            .add(jLabel11)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(eMailCount2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(51, 51, 51)
                    .add(jTextArea8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(26, 26, 26))
        );
        tabs.addTab("Export", Export);

        // Placeholder 4 by 4 model; loadEmails replaces it with an emailTableModel when the window
        // opens.
        emailTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane.setViewportView(emailTable);

        eMailCount1.setEditable(false);

        jLabel12.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.BOLD, 14));
        jLabel12.setForeground(new java.awt.Color(51, 51, 51));
        jLabel12.setText("Current eMail Count");

        Title10.setFont(new java.awt.Font("Verdana", java.awt.Font.BOLD, 18));
        Title10.setForeground(new java.awt.Color(102, 0, 0));
        Title10.setText("Ripper");

        btn_ripfile.setText("Rip from File");
        btn_ripfile.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btn_ripfileMouseClicked(evt);
            }
        });

        btn_ripurl.setText("Rip from Website URL");
        btn_ripurl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btn_ripurlMouseClicked(evt);
            }
        });

        // Read only when a URL rip starts; the file rip never consults it.
        ck_crawlEntireWebsite.setText("Crawl Entire Website");

        org.jdesktop.layout.GroupLayout RipperLayout = new org.jdesktop.layout.GroupLayout(Ripper);
        Ripper.setLayout(RipperLayout);
        RipperLayout.setHorizontalGroup(
            RipperLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(RipperLayout.createSequentialGroup()
                    .add(RipperLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, RipperLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(jScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE))
                        .add(RipperLayout.createSequentialGroup()
                            .add(18, 18, 18)
                            .add(Title10)
                            .add(34, 34, 34)
                            .add(RipperLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, ck_crawlEntireWebsite, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btn_ripurl, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btn_ripfile, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 108, Short.MAX_VALUE)
                            .add(RipperLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel12)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, eMailCount1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 146, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .addContainerGap())
        );
        RipperLayout.setVerticalGroup(
            RipperLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(RipperLayout.createSequentialGroup()
                    .add(RipperLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(RipperLayout.createSequentialGroup()
                            .add(RipperLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(Title10)
                                .add(jLabel12))
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(eMailCount1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(RipperLayout.createSequentialGroup()
                            .add(9, 9, 9)
                            .add(btn_ripfile)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(btn_ripurl)))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(ck_crawlEntireWebsite)
                    .add(18, 18, 18)
                    .add(jScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE))
        );
        tabs.addTab("Ripper", Ripper);

        // Frame layout: a header row with the titles, the purchase label and the status panel, and
        // the tabs below taking the remaining space.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(20, 20, 20)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(Title)
                        .add(TitleDetail))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(PurchaseStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 116, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(50, 50, 50)
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(tabs, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .addContainerGap()
                            .add(Title)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(TitleDetail))
                        .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(PurchaseStatus))
                    .add(11, 11, 11)
                    .add(tabs, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 421, Short.MAX_VALUE))
        );
        // Sizes the frame to the preferred sizes set in the layouts above.
        pack();
    }// </editor-fold>

    private void btn_ripurlMouseClicked(java.awt.event.MouseEvent evt) {
        // Cancel returns null and an empty entry gives length 0; both skip the rip without any
        // message.
        String inputURL = JOptionPane.showInputDialog("Please enter the website URL.");
        if ((inputURL != null) && (inputURL.length() > 0)){            
            try{
                URL u = new URL(inputURL);
                // Arrays hold references to the live widgets, so whatever the ripper changes on
                // them shows in this frame.
                JButton[] buttons = {this.btn_ripfile, this.btn_ripurl};
                JTextField[] emailCounts = {eMailCount1, eMailCount2};
                // The checkbox state is sampled once here; toggling it during a rip has no effect
                // on that rip.
                boolean shouldCrawlWebsite = this.ck_crawlEntireWebsite.isSelected();
                // This local hides the field of the same name, which stays unassigned.
                EmailRipper myEmailRipper = new EmailRipper(myUtils, u, ProgressBar, ProgressStatus, buttons, emailTable, jScrollPane, emailCounts, isValidSerial, shouldCrawlWebsite);
                // run() starts its own thread for the rip, so this handler returns at once and the
                // window keeps repainting the progress while it runs.
                myEmailRipper.run();
                
            } catch (Exception exc){
                // Reports bad URLs and any exception thrown while building or running the ripper.
                JOptionPane.showMessageDialog(null, "Error.\n" + exc, "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void btn_ripfileMouseClicked(java.awt.event.MouseEvent evt) {
        // The chooser opens in the process's current working directory.
        JFileChooser fileChooser = new JFileChooser(".");
        // A null parent centers the dialog on the screen instead of over the frame.
        int status = fileChooser.showOpenDialog(null);  
        if (status == JFileChooser.APPROVE_OPTION){
             File selectedFile = fileChooser.getSelectedFile();
             JButton[] buttons = {this.btn_ripfile, this.btn_ripurl};
             JTextField[] emailCounts = {eMailCount1, eMailCount2};
             // The file form of the constructor takes no status label and no crawl flag.
             EmailRipper myEmailRipper = new EmailRipper(myUtils, selectedFile, ProgressBar, buttons, emailTable, jScrollPane, emailCounts, isValidSerial);
             // Unlike the URL handler, this call has no try block, so an exception here goes to
             // the event dispatch thread's default handler.
             myEmailRipper.run();      
             
        }      
    }

    private void evt_WindowClosing(java.awt.event.WindowEvent evt) {
        try{
            // Failures are ignored because the window is about to exit anyway.
            myUtils.jdbcClose();
        }catch(Exception e){
        }
    }

    private void evt_WindowOpened(java.awt.event.WindowEvent evt) {
        try{
           // If this read throws, the count and table loads below are skipped too, since they
           // share the same try block.
           SerialKey.setText(myUtils.getGlobal("pref_serialKey"));
           // Counts are read before the table load so both fields show the stored total.
           this.updateEmailsCounts();
           this.loadEmails();
        } catch (Exception e){

        }
    }

    private void jButton6btn_deleteAll_Exp(java.awt.event.MouseEvent evt) {
        // All work is in deleteEmails, which also refreshes the view.
        this.deleteEmails();
    }

    private void jButton5btn_Export(java.awt.event.MouseEvent evt) {

        try {
            // Only the email column is selected for the export.
            String sql = "SELECT email FROM emails";

            JFileChooser fileChooser = new JFileChooser(".");
            fileChooser.addChoosableFileFilter(new CSVImportFilter());
            int status = fileChooser.showSaveDialog(null);
            if (status == JFileChooser.APPROVE_OPTION){
                // The path is used exactly as chosen and nothing here appends ".csv", which is why
                // the Export tab's help text asks the user to type the extension.
                File selectedFile = fileChooser.getSelectedFile();
                // Utils performs the export and returns a message, which the dialog below shows as
                // is.
                String myResult = myUtils.runCSVExport(sql, 1, selectedFile);
                JOptionPane.showMessageDialog(null, myResult);
            }
        } catch (Exception e) {
           JOptionPane.showMessageDialog(null, "Error exporting records.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btn_SerialCheck1(java.awt.event.MouseEvent evt) {
        try{
            // The key is saved before it is validated, so even an invalid key is stored and shows
            // again in the field at the next start.
            myUtils.setGlobal("pref_serialKey", this.SerialKey.getText());
            // The check is left entirely to Utils.isValidSerial.
            isValidSerial = myUtils.isValidSerial(this.SerialKey.getText(), 3);
            if (isValidSerial){
                JOptionPane.showMessageDialog(null, "Thank you for your purchase.  This software is now unlocked.");
                isValidSerial = true;
                PurchaseStatus.setVisible(false);
                // Persists the unlock so the constructor reads "1" at the next start.
                myUtils.setGlobal("sys_isValidKey", "1");
            } else {
                JOptionPane.showMessageDialog(null, "Invalid Serial Key.");
                // Only the valid branch writes sys_isValidKey. This branch leaves any stored "1"
                // in place, so the next start reads that stored value again.
                isValidSerial = false;
                PurchaseStatus.setVisible(true);
            }
        }catch (Exception e){
           // After a failure, isValidSerial keeps whatever value was assigned before the
           // exception.
           JOptionPane.showMessageDialog(null, "Error checking key. \n" + e);
        }
    }

    private void lbl_PurchaseStatus_MouseClicked(java.awt.event.MouseEvent evt) {
        String url = "http://www.acmesoft.example/software/email-ripper.html";
        // Opens a fixed purchase page in the default browser.
        BareBonesBrowserLaunch.openURL(url);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds and shows the frame on the event dispatch thread, as Swing requires.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new GUI_Main().setVisible(true);
            }
        });
    }

    /**
     * Empties the emails table, reports how many rows went, and then reloads the counts and the
     * table view.
     */
    private void deleteEmails() {

        try{
            // clearTable returns the number of deleted rows; for example, 25 stored addresses give
            // "25 records deleted."
            int rowCount = myUtils.clearTable("emails");
            JOptionPane.showMessageDialog(null, rowCount + " records deleted." );
            this.updateEmailsCounts();
        } catch (Exception e){
            JOptionPane.showMessageDialog(null, "Error deleting records.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
        }
        // The flag must be set before loadEmails, whose guard would otherwise skip the rebuild. It
        // is set even when the delete failed, so the view is rebuilt either way.
        this.refreshEmailList = true;
        this.loadEmails();
    }

    
    /**
     * Reads the row count once and writes the same text to both count fields, on the Ripper and
     * Export tabs.
     */
    private void updateEmailsCounts(){
        
        String countStr = "";
        try{
           this.myEmailCount = myUtils.getNumberOfRows("emails");
           countStr = "" + this.myEmailCount;
        } catch(Exception e){
           // On failure both fields show this text instead of a number, and myEmailCount keeps its
           // previous value.
           countStr = "Error getting count";
        }
        eMailCount1.setText(countStr);
        eMailCount2.setText(countStr);
    }

    private void setStatus(String status, boolean showProgressBar){
        this.ProgressStatus.setText(status);
    }


    /**
     * Rebuilds the table model only when refreshEmailList is set, and always clears the flag
     * afterwards, even after an error. Another rebuild therefore needs the flag set again first.
     */
    private void loadEmails(){
        this.setStatus("Loading Emails", true);
        if (refreshEmailList){
            try {
                // A new model is built from myUtils on each refresh, replacing the placeholder or
                // the previous model.
                emailTableModel emailTModel = new emailTableModel(myUtils);
                emailTable.setModel(emailTModel);
                // Puts the table back into the scroll pane so it shows with the new model.
                jScrollPane.setViewportView(emailTable);
            } catch (Exception e){
                JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
            }
            refreshEmailList = false;
        }
        // Clears the status text set at the start of this method.
        this.setStatus("", false);
    }

    // Variables declaration - do not modify
    private javax.swing.JTextField SerialKey;
    private javax.swing.JButton SerialCheck1;
    private javax.swing.JButton btn_ripfile;
    private javax.swing.JLabel PurchaseStatus;
    private javax.swing.JLabel ProgressStatus;
    private javax.swing.JLabel Title;
    private javax.swing.JLabel Title6;
    private javax.swing.JLabel Title9;
    private javax.swing.JPanel Ripper;
    /**
     * The progress bar is handed to both kinds of ripper.
     */
    private javax.swing.JProgressBar ProgressBar;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel2;
    /**
     * Scroll pane around emailTable; it is also handed to each EmailRipper.
     */
    private javax.swing.JScrollPane jScrollPane;
    private javax.swing.JTabbedPane tabs;
    private javax.swing.JPanel Export;
    /**
     * Count field on the Ripper tab; eMailCount2 is its twin on the Export tab.
     */
    private javax.swing.JTextField eMailCount1;
    private javax.swing.JTable emailTable;
    private javax.swing.JButton btn_ripurl;
    private javax.swing.JLabel TitleDetail;
    private javax.swing.JPanel Main;
    private javax.swing.JPanel Preferences;
    private javax.swing.JCheckBox ck_crawlEntireWebsite;
    private javax.swing.JLabel Title10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextField eMailCount2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea8;
    // End of variables declaration

}
