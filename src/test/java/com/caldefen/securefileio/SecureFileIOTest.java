package com.caldefen.securefileio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SDK's secure files: written encrypted under a password and read back through
 * SecureFileIO and its streams.
 */
public class SecureFileIOTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void stringWrittenUnderAPasswordIsReadBackOnlyWithIt() throws Exception {
        String path = new File(dir.getRoot(), "profile.dat").getPath();
        SecureFileIO.encryptString("merchant ACMESG01", path, "s3cret", true);

        byte[] onDisk = Files.readAllBytes(new File(path).toPath());
        assertFalse(new String(onDisk, StandardCharsets.UTF_8).contains("ACMESG01"));
        assertFalse(new File(path + ".tmp").exists());
        assertEquals("merchant ACMESG01", SecureFileIO.decryptString(path, "s3cret"));
        assertNotEquals("merchant ACMESG01", SecureFileIO.decryptString(path, "other"));
    }

    @Test
    public void streamsAppendAndReadInPieces() throws Exception {
        File file = new File(dir.getRoot(), "log.dat");
        try (FileOutputStream out = new FileOutputStream(file, "pw")) {
            out.write("first,".getBytes(StandardCharsets.UTF_8));
            out.write("second".getBytes(StandardCharsets.UTF_8));
        }
        byte[] read = new byte[12];
        try (FileInputStream in = new FileInputStream(file, "pw")) {
            assertEquals(12, in.available());
            assertEquals(6, in.read(read, 0, 6));
            assertEquals(6, in.read(read, 6, 6));
            assertEquals(0, in.available());
            assertEquals(-1, in.read());
        }
        assertArrayEquals("first,second".getBytes(StandardCharsets.UTF_8), read);
    }

    @Test
    public void fileEncryptionReportsItsStatus() throws Exception {
        File plain = dir.newFile("report.csv");
        Files.write(plain.toPath(), "txn,10.00".getBytes(StandardCharsets.UTF_8));
        String sealed = new File(dir.getRoot(), "report.dat").getPath();
        assertEquals(0, SecureFileIO.encryptFile(sealed, plain.getPath(), "pw"));
        assertEquals("txn,10.00", SecureFileIO.decryptString(sealed, "pw"));
        assertNotEquals(0, SecureFileIO.encryptFile(sealed, new File(dir.getRoot(), "missing.csv").getPath(), "pw"));
    }

    @Test
    public void dataBlockRoundTripsAndNeedsNoUpgrade() {
        byte[] sealed = SecureFileIO.encryptData("key".getBytes(StandardCharsets.UTF_8));
        assertFalse(SecureFileIO.isUpgradeDataNeeded(sealed));
        assertArrayEquals("key".getBytes(StandardCharsets.UTF_8), SecureFileIO.decryptData(sealed));
    }
}
