/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDMapReadException
    extends Exception
{
    public JDMapReadException()
    {
        super();
    }

    public JDMapReadException(String msg)
    {
        super(msg);
    }
}
