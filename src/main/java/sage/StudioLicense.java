/*
 * Decides whether the user may run the studio component. A non-empty system property of at least
 * eight characters is required first. A previously stored machine check value is then accepted if
 * valid. Otherwise the license text is shown in an agree/disagree dialog. Accepting stores a new
 * eight-hex-digit check value and, on Windows, writes the first eight characters of its hash to
 * the registry so later calls can pass without prompting.
 */
package sage;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class StudioLicense
{
	/**
	 * The private constructor keeps the class as a holder for its static check.
	 */
	private StudioLicense()
	{
	}

	static boolean checkLicense()
	{
		// Builds the system property name one character at a time. The property's value only gates
		// entry and is then replaced by the stored check value.
		StringBuffer sb = new StringBuffer();
    sb.append('U');
    sb.append('S');
    sb.append('E');
    sb.append('R');
    sb.append('K');
    sb.append('E');
    sb.append('Y');
		String strKey = System.getProperty(sb.toString());
		if (strKey == null || strKey.length() == 0 || strKey.equals("NOKEY") || strKey.length() < 8)
			return false;
		strKey = Sage.getPreference("studio/check", "");
		if (Sage.IS_WINDOWS)
		{
			// On Windows the stored value is ignored and recomputed as lowercase hex of the C:
			// drive identifier, left-padded to eight digits; for example, 0x1A2B becomes 00001a2b.
			strKey = Integer.toHexString(Math.abs(Sage.getFileSystemIdentifier("C:\\")));
	    while (strKey.length() < 8)
	      strKey = "0" + strKey;
		}
		try
		{
			// A non-Windows machine passes with any stored eight-character value. Windows must
			// match the first eight characters of its hash against the registry value. Any
			// exception falls through to the prompt.
			if (strKey.length() == 8)
			{
				if (!Sage.IS_WINDOWS)
					return true;
				String suk = SageTV.hashKey(strKey);
				String longSageKey = Sage.readStringValue(4, "Software\\Acme Media\\SageTV", "Check");
				if (suk.substring(0,8).equals(longSageKey))
				{
					return true;
				}
			}
		}
		catch (Exception e){}
		File eulaFile = new File(Sage.getPath("core", "EULAstudio.txt"));

		java.io.BufferedReader fr = null;
		String licenseText = "License Text";
		try
		{
			fr = new java.io.BufferedReader(new java.io.FileReader(eulaFile));
			StringBuffer sbLic = new StringBuffer();
			char[] buf = new char[256];
			int numRead = fr.read(buf);
			while (numRead != -1)
			{
				sbLic.append(buf, 0, numRead);
				numRead = fr.read(buf);
			}
			licenseText = sbLic.toString();
		}
		catch (IOException ioe)
		{
			JOptionPane.showMessageDialog(null, "Error reading license file (EULAstudio.txt). Cannot continue.");
			return false;
		}
		finally
		{
			if (fr != null)
			{
				try { fr.close(); } catch (Exception e){}
			}
		}
		// Text shorter than 1000 characters refuses without showing the dialog.
		if (licenseText.length() < 1000)
			return false;

		// The dialog is modal, so setVisible below blocks until it is closed. Closing it without
		// pressing I AGREE leaves the result false.
		final JDialog licD = new JDialog((Frame)null, "SageTV Studio License Agreement", true);
		Container licCP = licD.getContentPane();
		licCP.setLayout(new BorderLayout());
		JTextArea disclaimer = new JTextArea(licenseText);
		disclaimer.setLineWrap(true);
		disclaimer.setWrapStyleWord(true);
		disclaimer.setTabSize(2);
		disclaimer.setFont(new Font("Dialog", Font.PLAIN, 12));
		disclaimer.setEditable(false);
		licCP.add(new JScrollPane(disclaimer,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
			BorderLayout.CENTER);
		JPanel butPan = new JPanel();
		butPan.setLayout(new FlowLayout());
		JButton acceptBut = new JButton("I AGREE");
		// The one-element array lets the accept listener report back to this method.
		final boolean[] okHolster = new boolean[1];
		okHolster[0] = false;
		acceptBut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				okHolster[0] = true;
				licD.dispose();
			}
		});
		JButton declineBut = new JButton("I DISAGREE");
		declineBut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				licD.dispose();
			}
		});
		butPan.add(acceptBut);
		butPan.add(declineBut);
		licCP.add(butPan, BorderLayout.SOUTH);
		licD.pack();
		licD.setSize(500, 400);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		licD.setLocation((d.width - licD.getWidth())/2,
			(d.height - licD.getHeight())/2);
		licD.setVisible(true);
		boolean rv = okHolster[0];
		if (rv)
		{
			// Create a unique identifier for this machine based on some random info.
			if (Sage.IS_WINDOWS)
				strKey = Integer.toHexString(Math.abs(Sage.getFileSystemIdentifier("C:\\")));
			else
				strKey = Integer.toHexString(Math.abs(new java.util.Random().nextInt()));
	    while (strKey.length() < 8)
	      strKey = "0" + strKey;

			// The unhashed value goes to preferences and only the hash prefix goes to the
			// registry, matching what the check above compares.
			Sage.setPreference("studio/check", strKey);
			strKey = SageTV.hashKey(strKey);
			strKey = strKey.substring(0, 8);
			if (Sage.IS_WINDOWS)
			{
				Sage.writeStringValue(4, "SOFTWARE\\Acme Media\\SageTV",
					"Check", strKey);
			}
		}
		return rv;
	}
}
