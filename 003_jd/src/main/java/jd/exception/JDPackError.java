/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDPackError extends Exception
{
    public JDPackError()
    {
        super();
    }

    public JDPackError(String msg)
    {
        super(msg);
    }
}
