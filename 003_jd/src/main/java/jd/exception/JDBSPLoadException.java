/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDBSPLoadException
    extends Exception
{
    public JDBSPLoadException()
    {
        super();
    }

    public JDBSPLoadException(String msg)
    {
        super(msg);
    }
}
