package org.normeno.devcomm;

/**
 * Extended runnable with String result accessor
 */
public interface IRunnableWithResult extends  Runnable {
    /**
     * Resulting string (nullable)
     */
    public final String result = "";

    /**
     * Run without parameters
     */
    @Override
    public abstract void run();

    /**
     * Run method with parameters
     * @param param
     */
    public abstract void run(String param);
}
