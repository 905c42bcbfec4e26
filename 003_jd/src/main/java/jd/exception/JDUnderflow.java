/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDUnderflow
    extends Exception
{
    public JDUnderflow()
    {
        super();
    }

    public JDUnderflow(String msg)
    {
        super(msg);
    }
}
