/*
 * Turns Package objects into byte arrays and back using Java object serialization. encodePackage
 * writes the object through an ObjectOutputStream into memory. decodePackage reads it back through
 * an ObjectInputStream that refuses any class whose name fails isPackageClass. Both methods add to
 * the same two static counters, so the logged average covers encoded and decoded traffic together.
 */
package bao.net.manager;

import bao.net.Package;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The {@link ProtocolManager} provides methods to encode and decode {@link Package}s.
 */
public class ProtocolManager {
    
    private static final Logger LOG = Logger.getLogger(ProtocolManager.class.getName());
    
    /**
     * Sum of the byte array lengths from every successful encode and decode call since the class
     * was loaded; it is never reset.
     */
    private static long totalNumberOfBytes;
    
    /**
     * Count of successful encode and decode calls; the divisor for the logged average size.
     */
    private static long totalNumberOfPackages;
    
    /**
     * Encode {@link Package}.
     * 
     * @param dataPackage
     *            to encode.
     * @return byte array.
     * @throws IOException
     */
    public static byte[] encodePackage(Package dataPackage) throws IOException {
        LOG.fine("encodePackage");
        // The FINEST check skips building the string, and calling dataPackage.toString, when that
        // level is off.
        if (LOG.isLoggable(Level.FINEST)) {
            LOG.finest(new StringBuilder().append("dataPackage: ").append(dataPackage).toString());
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(dataPackage);
        // flush pushes the buffered stream data into baos; reading the array before it could miss
        // trailing bytes.
        oos.flush();
        byte[] data = baos.toByteArray();
        oos.close();
        baos.close();
        // The totals change only after serialization succeeds; an IOException above leaves them
        // untouched.
        totalNumberOfBytes = totalNumberOfBytes + data.length;
        totalNumberOfPackages++;
        // For example, after packages of 100 and 300 bytes the average logs as 200.0.
        if (LOG.isLoggable(Level.FINER)) {
            LOG.finer(new StringBuilder().append(dataPackage.getClass().getName()).append(": ")
                    .append(data.length).toString());
            LOG.finer(new StringBuilder().append("totalNumberOfPackages: ")
                    .append(totalNumberOfPackages).toString());
            LOG.finer(new StringBuilder().append("totalNumberOfBytes: ").append(totalNumberOfBytes)
                    .toString());
            LOG.finer(new StringBuilder().append("average bytes per package: ")
                    .append((float) totalNumberOfBytes / (float) totalNumberOfPackages).toString());
        }
        return data;
    }
    
    /**
     * Decode {@link Package}.
     * 
     * @param data
     *            {@link Package} as byte array
     * @return {@link Package}
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Package decodePackage(byte[] data) throws IOException, ClassNotFoundException {
        LOG.fine("decodePackage");
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        // This anonymous subclass checks each class descriptor in the stream before that class is
        // loaded. Only names accepted by isPackageClass can be resolved; any other name fails with
        // InvalidClassException.
        ObjectInputStream ois = new ObjectInputStream(bais) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
                    ClassNotFoundException {
                if (!isPackageClass(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "class not permitted in package data");
                }
                return super.resolveClass(desc);
            }
        };
        // The cast throws ClassCastException if the permitted root object is not a Package.
        Package dataPackage = (Package) ois.readObject();
        ois.close();
        bais.close();
        totalNumberOfBytes = totalNumberOfBytes + data.length;
        totalNumberOfPackages++;
        // Unlike in encodePackage, these messages are built without a level check, so the strings
        // are constructed even when FINER is off.
        LOG.finer(new StringBuilder().append(dataPackage.getClass().getName()).append(": ")
                .append(data.length).toString());
        LOG.finer(new StringBuilder().append("totalNumberOfPackages: ").append(totalNumberOfPackages)
                .toString());
        LOG.finer(new StringBuilder().append("totalNumberOfBytes: ").append(totalNumberOfBytes).toString());
        LOG.finer(new StringBuilder().append("average bytes per package: ")
                .append((float) totalNumberOfBytes / (float) totalNumberOfPackages).toString());
        return dataPackage;
    }
    
    /**
     * Array names are unwrapped before the prefix test. For "[[Ljava.lang.String;" both brackets
     * are stripped, then the leading L and trailing semicolon are removed, leaving
     * "java.lang.String".
     */
    private static boolean isPackageClass(String name) {
        String className = name;
        if (className.startsWith("[")) {
            while (className.startsWith("[")) {
                className = className.substring(1);
            }
            if (className.length() == 1) {
                return true;
            }
            if (className.startsWith("L") && className.endsWith(";")) {
                className = className.substring(1, className.length() - 1);
            }
        }
        // Prefix matching also lets subpackages pass, for example java.util.concurrent.
        return className.startsWith("bao.") || className.startsWith("java.lang.")
                || className.startsWith("java.util.") || className.equals("java.awt.Dimension");
    }
    
}
