package sts.game.iap.googleplay.util;

/**
 * The outcome of a billing call: a billing response code (0 is success) or one of IabHelper's own
 * negative codes, with a message that names the code.
 */
public class IabResult
{
    private final int m_response;
    private final String m_message;

    public IabResult(int response, String message)
    {
        m_response = response;
        // The code is appended to the message, e.g. "User canceled." with -1005 becomes "User
        // canceled. (response: -1005)".
        m_message = message + " (response: " + response + ")";
    }

    public int getResponse()
    {
        return m_response;
    }

    public String getMessage()
    {
        return m_message;
    }

    /**
     * Only 0 succeeds; all of IabHelper's negative codes are failures.
     */
    public boolean isSuccess()
    {
        return m_response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
