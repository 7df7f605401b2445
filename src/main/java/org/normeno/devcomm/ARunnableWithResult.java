package org.normeno.devcomm;

/**
 * Abstract runnable with result class
 */
public abstract class ARunnableWithResult implements IRunnableWithResult {

    /**
     * Resulting string (nullable)
     */
    public String result = "";

    /**
     * Run without parameters
     */
    @Override
    public void run() {
        // The no-argument run always passes an empty string, never null, to run(String).
        run("");
    }


    /**
     * Run method with parameters
     * @param param
     */
    @Override
    abstract public void run(String param);
}
