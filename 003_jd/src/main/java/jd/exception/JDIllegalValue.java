/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDIllegalValue
    extends Exception
{
    public JDIllegalValue()
    {
        super();
    }

    public JDIllegalValue(String msg)
    {
        super(msg);
    }
}
