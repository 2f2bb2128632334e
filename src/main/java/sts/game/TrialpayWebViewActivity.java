package sts.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the offer wall in a WebView loaded from the intent's data URL. The caller must set the
 * title layout and done-button IDs before launching.
 */
public class TrialpayWebViewActivity extends Activity
{
	public static Class ms_class;
	public static int ms_titleLayoutId;
	public static int ms_doneButtonId;
	
	private WebView m_offerWallWebView = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        
        m_offerWallWebView = new WebView( this );
        m_offerWallWebView.setScrollBarStyle( WebView.SCROLLBARS_INSIDE_OVERLAY );
        
        // The custom title must be requested before setContentView, and its layout set after it.
        requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
        setContentView( m_offerWallWebView );
        getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, ms_titleLayoutId );
        
        // Make large websites fit and allow pinch to zoom.
        m_offerWallWebView.getSettings().setJavaScriptEnabled( true );
        m_offerWallWebView.getSettings().setUseWideViewPort( true );
        m_offerWallWebView.getSettings().setLoadWithOverviewMode( true );
        m_offerWallWebView.getSettings().setBuiltInZoomControls( true );
        
        String offerWallUrl = getIntent().getDataString();
        m_offerWallWebView.loadUrl( offerWallUrl );

        // Add an event handler that allows web page links to launch new activities using protocols different than the original web page protocol (relaunch our application via scheme or open a phone number, etc).
        m_offerWallWebView.setWebViewClient( new WebViewClient()
        {
        	@Override
        	public boolean shouldOverrideUrlLoading( WebView view, String url )
        	{
        		boolean ret = true;
        		
        		// The "http" prefix also matches https, and such pages stay in this view.
        		// Returning true means the WebView never loads URLs on its own.
        		if ( url.startsWith( "http" ) )
        		{
        			view.loadUrl( url );
        		}
        		else
        		{
        			// Strip the "tpbow" scheme prefix before handing the URL to another activity.
        			if ( url.startsWith( "tpbow" ) )
	        			url = url.substring( 5 );
        			
        			Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ); 
        			try
        			{
        				// If no activity handles the URL, the link is silently ignored.
        				startActivity( intent );
        			}
        			catch ( ActivityNotFoundException anf )
        			{
        			}
        		}
        		
        		return ret;
        	}
        } );
                
        findViewById( ms_doneButtonId ).setOnClickListener( new View.OnClickListener()
        {
			@Override
			public void onClick( View v )
			{
				// Close when on the offer wall's base page; otherwise return to the base page.
				if ( offerWallUrl == null ||
					 m_offerWallWebView.getUrl() == null ||
					 m_offerWallWebView.getUrl().contains( "tp_base_page=1" ) )
				{
					setResult( RESULT_OK );
					finish();		
				}
				else
				{
					m_offerWallWebView.loadUrl( offerWallUrl );
					// Clearing history keeps Back from walking into the pages just left.
					m_offerWallWebView.clearHistory();
				}
			}
        } );
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean ret = false;
		
		// Back is consumed while the web view is visible, so it navigates pages instead of closing
		// at once.
		if ( keyCode == KeyEvent.KEYCODE_BACK &&
		     m_offerWallWebView.getVisibility() == View.VISIBLE )
		{
			goBack( keyCode, event );
			ret = true;
		}
		else
		{
			ret = super.onKeyDown( keyCode, event );
		}
			
	    return ret;
	}

	// Handles going back to the previously visited web page.  If no more web pages are in history, quit.
	private void goBack( int keyCode, KeyEvent event )
	{
		// With no page history left, the default Back handling runs and closes the activity.
		if ( m_offerWallWebView.canGoBack() )
			m_offerWallWebView.goBack();
	    else
	        super.onKeyDown( keyCode, event );
	}
}
