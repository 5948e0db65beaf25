package com.caldefen.android;

import android.os.Build;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.util.Objects;

/**
 * A utility class to generate random seeds.
 */
public final class SeedGenerator {

    private static final byte[] table = {};
    
    private static int counter = 204;

    /**
     * Entropy source.
     */
    private static final byte seedBytes[] = createSeedMaterial();;

    private static String decodeString(int num, int num1, int num2)
    {
    	int i = -1;
        num2 = 111 - num2;
        num = 360 - num;
        byte abyte0[] = new byte[num1 + 5];
        num1 += 4;
        String s;
        for(;; num2 += -table[num++] - 1)
        {
            abyte0[++i] = (byte)num2;
            if(i == num1)
                break;
        }

        s = new String(abyte0, 0);
        return s.intern();
    }

    private SeedGenerator() {
    }
    
    /**
     * Does nothing; calling it makes the class initialize and build its seed material.
     */
    public static void warmUp() {
    }

    /**
    * Gathers entropy from a number of environmental sources and returns a seed.
    * @return the seed bytes
    */
    private static byte[] buildEntropy() {
       ByteArrayOutputStream baos;
       DataOutputStream dos;
       byte[] result;

        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // time
            long t1 = System.currentTimeMillis();
            dos.writeLong(t1);

            // nanotime
            long t2 = System.nanoTime();
            dos.writeLong(t2);

            // process and user ids
            int pid = Process.myPid();
            dos.writeInt(pid);

            int uid = Process.myUid();
            dos.writeInt(uid);

            // the seed material
            dos.write(seedBytes);

            dos.close();

            // seed data
            result = baos.toByteArray();
        } catch (IOException ex) {
            throw new SecurityException(decodeString(242, table[34], table[155] - 1), ex);
        }

        return result;
    }

    /**
     * Creates seed material from the build fingerprint and a build field.
     * @return the seed bytes
     */
    private static byte[] createSeedMaterial() {
        final StringBuilder result = new StringBuilder();

        final String fingerprintValue = Build.FINGERPRINT;
        if(fingerprintValue != null)
        {
            result.append(fingerprintValue);
        }
        final String fieldValue = readBuildField();
        if(fieldValue != null)
        {
            result.append(fieldValue);
        }
        try {
            return result.toString().getBytes(decodeString(145, table[44], table[344]));
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(decodeString(141, table[223], table[344]));
        }
    }

     /**
     * @return The value of a Build field or null if the value could not be accessed.
     */
    private static String readBuildField()
    {
        try
        {
            final Class<Build> buildClass = Build.class;
            final Field buildField = buildClass.getField(decodeString(-table[16], table[30], -table[118]));
            return (String)buildField.get(null);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    static class SeedProvider extends Provider
    {
        private static final byte[] table = {};

        public SeedProvider()
        {
            super(decodeString(table[6], table[80] - 1, table[123]), 1.0D, decodeString(table[12], table[109] - 1, table[109] - 1));

            int i = table[109] - 1;
            int j = i | 20;
            int k = table[109] - 1;
            int l = k | 61;
            String s = decodeString(i, j, table[33]);
            String s1 = FileSeedSpi.class.getName();
            put(s, s1);

            String s2 = decodeString(k, l, -table[44]);
            
            int i1 = -table[44];
            int j1 = i1 << 1;
            String s3 = decodeString(k, i1, j1);
            
            put(s2, s3);
        }

        private static String decodeString(int num, int num1, int num2)
        {
            num1 = 73 - num1;
            num = 83 - num;
            byte abyte0[] = new byte[62 - num2];
            num2 = 61 - num2;
            int i = 0;
            String s;
            for(;; num += table[num1++])
            {
                abyte0[i] = (byte)num;
                if(i == num2)
                    break;
                i++;
            }

            s = new String(abyte0, 0);
            return s.intern();
        }
    }

    public static class FileSeedSpi extends SecureRandomSpi
    {

        private static final byte[] table = {};
        private static int mask = 57;

		/**
		 * The seed file.
		 */
        private static final File seedFile;

        /**
         * Seeding lock.
         */
        private static final Object lock = new Object();

        /**
         * The source of random seed.
         */
        private static DataInputStream seedInput;

        /**
         * The output stream used when seeding.
         */
        private static FileOutputStream seedOutput;
        
        private static String decodeString(int num, int num1, int num2)
        {
            num += 32;
            num2 = 71 - num2;
            byte abyte0[] = new byte[num1 + 12];
            num1 += 11;
            int i = 0;
            String s;
            for(;; num += table[num2++] - 2)
            {
                abyte0[i] = (byte)num;
                if(i == num1)
                    break;
                i++;
            }

            s = new String(abyte0, 0);
            return s.intern();
        }

        static
        {
        	seedFile = new File(decodeString(table[78], table[55], table[55]));
        }
        
        private boolean seeded;

        /**
         * @return The open seed input stream.
         * @throws SecurityException Thrown if open fails or permission is denied.
         */
        private static DataInputStream openSeedInput()
        {
            synchronized (lock)
            {
                if (seedInput == null)
                {
                    try
                    {
                        seedInput = new DataInputStream(new FileInputStream(seedFile));
                    }
                    catch (IOException ex)
                    {
                        final SecurityException seedEx = new SecurityException(decodeString(38, table[67], table[53]) + seedFile
                                + decodeString(table[55], table[55], table[55] | 44));
                        seedEx.initCause(ex);
                        throw seedEx;
                    }
                }
                return seedInput;
            }
        }

        /**
         * @return The open seed output stream.
         * @throws FileNotFoundException Thrown if the file cannot be opened.
         */
        private static OutputStream openSeedOutput()
                throws FileNotFoundException
        {
            synchronized (lock)
            {
               
                if (seedOutput == null)
                {
                    seedOutput = new FileOutputStream(seedFile);
                }
                return seedOutput;
            }
        }

        /**
         * Generates the requested numBytes of seed bytes.
         */
        @Override
        protected byte[] engineGenerateSeed(final int numBytes)
        {
            byte[] result = new byte[numBytes];
            engineNextBytes(result);
            return result;
        }

        /**
         * Reads some bytes from the stream.
         */
        @Override
        protected void engineNextBytes(byte[] bytes)
        {
            // seed random once
            if (!seeded)
            {
                engineSetSeed(SeedGenerator.buildEntropy());
            }

            try
            {
                DataInputStream in;
                synchronized (lock)
                {
                    in = openSeedInput();
                }
                synchronized (in)
                {
                    in.readFully(bytes);
                }
            }
            catch (IOException ex)
            {
                throw new SecurityException(decodeString(38, table[24], mask & 0xe7) + seedFile, ex);
            }
        }
        /**
         * Writes some bytes to the stream.
         */
        @Override
        protected void engineSetSeed(byte[] bytes)
        {
            try
            {
                OutputStream out;
                synchronized (lock)
                {
                    out = openSeedOutput();
                }
                out.write(bytes);
                out.flush();
            }
            catch (IOException ex)
            {
            	decodeString(38, -table[18], 67);
            	Objects.toString(seedFile);
            }
            finally
            {
                seeded = true;
            }
        }
    }
}
