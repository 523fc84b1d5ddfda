/*
 * Reads a license file, decrypts it and either records the result or flags the program as
 * unlicensed. The file is taken from the first of several candidate paths that exists. Its first
 * 16 bytes are a Blowfish key and the rest is ciphertext in CFB8 mode. The IV comes from a
 * clock-derived value in embedded USB mode, and otherwise from the first MAC address found in the
 * output of the system's network configuration command. On a first check the plaintext is stored
 * in Sage.licenseData and must pass a fixed byte-sum test; on an update check it must equal the
 * stored bytes, and any failure sets VideoFrame.unlicensed.
 */
package sage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class LicenseVerifier implements Checkable
{
    /**
     * With checkUpdate false this loads and stores the license data; with it true it re-derives
     * the data and compares it against what was stored earlier.
     */
    public static void verifyLicense(boolean checkUpdate)
    {
        // A second non-update call, made after data is already loaded, sets the unlicensed flag
        // and returns without reading anything.
        if (Sage.licenseData != null && !checkUpdate)
        {
            VideoFrame.unlicensed = true;
            return;
        }
        long et = 0;
        File lic = null;
        // The marker file selects a separate license location and a nonzero et, which later
        // replaces the MAC address as the IV source.
        if (Sage.EMBEDDED && new File("/opt/sagetv/server/usbmode").isFile())
        {
            StringBuffer sb = new StringBuffer("/bcqnl/rsuj");
            // The path is built at runtime: every character except those at the skipped indexes is
            // raised by one code point.
            for (int i = 0; i < sb.length(); i++)
            {
                if (i == 0 || i == 6) continue;
                sb.setCharAt(i, (char)(sb.charAt(i) + 1)); //this only works for ascii!
            }
            lic = new File(sb.toString());
            et = SystemClock.getKeyValue();
        }
        if (lic == null)
        {
            StringBuffer sb = new StringBuffer("/qnns/jdx");
            for (int i = 0; i < sb.length(); i++)
            {
                if (i == 0 || i == 5) continue;
                sb.setCharAt(i, (char)(sb.charAt(i) + 1)); //this only works for ascii!
            }
            lic = new File(sb.toString());
            // Each fallback is tried only when the previous candidate is not a regular file.
            if (!lic.isFile())
            {
                StringBuffer sb2 = new StringBuffer("/nos/rafdsu/trq/jdx");
                for (int i = 0; i < sb2.length(); i++)
                {
                    if (i == 0 || i == 4|| i == 6|| i == 11 || i == 15) continue;
                    sb2.setCharAt(i, (char)(sb2.charAt(i) + 1)); //this only works for ascii!
                }
                lic = new File(sb2.toString());
            }
            if (!lic.isFile())
            {
                StringBuffer sb2 = new StringBuffer("./jdx");
                for (int i = 0; i < sb2.length(); i++)
                {
                    if (i == 0 || i == 1) continue;
                    sb2.setCharAt(i, (char)(sb2.charAt(i) + 1)); //this only works for ascii!
                }
                lic = new File(sb2.toString());
            }
        }
        // File.length gives 0 for a missing file, so data is empty and the FileInputStream
        // constructor then throws, which lands in the unlicensed branch.
        byte[] data = new byte[(int)lic.length()];
        String testMacHash = null;
        try
        {
            InputStream fin = new FileInputStream(lic);
            fin.read(data);
            fin.close();
        }
        catch (Exception e)
        {
            // unlicensed version.
            VideoFrame.unlicensed = true;
            return;
        }
        try
        {
            // When this optional file exists, its first trimmed line is the expected hash of the
            // MAC address; if it is absent, testMacHash stays null and the first MAC found is
            // accepted.
            StringBuffer sb3 = new StringBuffer(".jlrb");
            for (int i = 0; i < sb3.length(); i++)
            {
                if (i == 0) continue;
                sb3.setCharAt(i, (char)(sb3.charAt(i) + 1)); //this only works for ascii!
            }
            lic = new File(sb3.toString());
            if (lic.isFile())
            {
                BufferedReader in = new BufferedReader(new FileReader(lic));
                testMacHash = in.readLine().trim();
                in.close();
            }
        }
        catch (IOException e){}
        try
        {
            final String[] macAddr = new String[1];
            final Process process = Runtime.getRuntime().exec(Sage.WINDOWS_OS ? "ipconfig /all" : "ifconfig", null, null);
            String match = Sage.WINDOWS_OS ? "" : (Sage.MAC_OS_X ?  "ether" : "");
            final String testMacHash2 = testMacHash;
            Thread inputThread;
            Thread errorThread;
            // The prefix is "ether" on macOS and empty otherwise. Group 1 captures five hex pairs
            // and their separators, so "ether 00:1a:2b:3c:4d:5e" yields "00:1a:2b:3c:4d:".
            final Pattern macPat = Pattern.compile(match + " ((\\p{XDigit}{2}[:-]){5})");
            (inputThread = new Thread("InputStreamConsumer")
            {
                public void run()
                {
                    try
                    {
                        BufferedReader bin = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                        String buf;

                        macAddr[0] = null;
                        Matcher matcher;
                        while ((buf = bin.readLine()) != null)
                        {
                            matcher = macPat.matcher(buf);
                            // Only the first accepted match is kept; a match whose hash differs is
                            // reset to null so a later line can still match, and reading continues
                            // to the end so the pipe drains.
                            if  (macAddr[0] == null && matcher.find())
                            {
                                macAddr[0] = matcher.group(1);
                                if (testMacHash2 != null && !SageTV.hashMacAddress(macAddr[0]).equals(testMacHash2))
                                    macAddr[0] = null;
                            }
                        }
                        bin.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }).setDaemon(true);
            inputThread.start();

            (errorThread = new Thread("ErrorStreamConsumer")
            {
                public void run()
                {
                    try
                    {
                        BufferedReader ein = new BufferedReader(
                            new InputStreamReader(process.getErrorStream()));
                        // Draining stderr keeps the child process from blocking on a full pipe.
                        while (ein.readLine() != null)
                        {
                        }
                        ein.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }).setDaemon(true);
            errorThread.start();

            // Wait for the pipes to clear out
            inputThread.join();
            errorThread.join();
            process.waitFor();

            byte[] keyVal = new byte[16];
            // A file shorter than 16 bytes makes arraycopy throw, which ends in the unlicensed
            // branch.
            System.arraycopy(data, 0, keyVal, 0, keyVal.length);
            // Bytes 3 to 7 are overwritten in the MAC case and all eight in the et case.
            byte[] ivBytes = new byte[] { 22, -126, 49, 0, 0, 0, 0, 0};
            if (macAddr[0] == null)
            {
                VideoFrame.unlicensed = true;
                return;
            }
            else if (et != 0)
            {
                // In order of significance from most to least
                ivBytes[0] = (byte)((et >> 56) & 0xFF);
                ivBytes[1] = (byte)((et >> 48) & 0xFF);
                ivBytes[2] = (byte)((et >> 40) & 0xFF);
                ivBytes[3] = (byte)((et >> 32) & 0xFF);
                ivBytes[4] = (byte)((et >> 24) & 0xFF);
                ivBytes[5] = (byte)((et >> 16) & 0xFF);
                ivBytes[6] = (byte)((et >> 8) & 0xFF);
                ivBytes[7] = (byte)(et & 0xFF);
            }
            else
            {
                // Five passes, with i at 0, 3, 6, 9 and 12, fill ivBytes[3..7]; "00:1a:2b:3c:4d:"
                // gives 0x00, 0x1a, 0x2b, 0x3c, 0x4d. Hyphen separators parse the same way.
                for (int i = 0; i < macAddr[0].length(); i+=3)
                    ivBytes[3+(i/3)] = (byte)(Integer.parseInt(macAddr[0].substring(i, i+2), 16) & 0xFF);
            }
            SecretKeySpec ks = new SecretKeySpec(keyVal, "Blowfish");
            Cipher c = Cipher.getInstance("Blowfish/CFB8/NoPadding");
            c.init(Cipher.DECRYPT_MODE, ks, new IvParameterSpec(ivBytes));

            // CFB8 with no padding returns exactly data.length minus 16 bytes.
            byte[] newData = c.doFinal(data, keyVal.length, data.length - keyVal.length);

            if (!checkUpdate || Sage.licenseData == null)
            {
                Sage.licenseData = newData;

                // The sum is taken over unsigned byte values, so each byte adds between 0 and 255.
                int accum = 0;
                for (int i = 0; i < newData.length; i++)
                    accum += (newData[i] & 0xFF);
                // Checksum of the decrypted license data
                if (15311 != accum)
                    VideoFrame.unlicensed = true;
            }
            else
            {
                // Verify the data
                if (!Arrays.equals(newData, (byte[]) Sage.licenseData))
                {
                    // On an update check, a byte-for-byte mismatch with the stored data only sets
                    // the flag and leaves Sage.licenseData unchanged.
                    VideoFrame.unlicensed = true;
                }
            }
        }
        catch (Exception e)
        {
            // Failures from the command, the thread joins, hex parsing or decryption all end here.
            VideoFrame.unlicensed = true;
        }
    }
}
