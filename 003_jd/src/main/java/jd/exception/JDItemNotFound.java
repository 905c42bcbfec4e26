/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDItemNotFound extends Exception
{
    public JDItemNotFound()
    {
        super();
    }

    public JDItemNotFound(String msg)
    {
        super(msg);
    }
}
