/*
 * Handles the intents queued to this service one by one on a background worker thread. Each intent
 * is routed by an exact, case-sensitive match on its action string, and its string extras are
 * handed to static methods of c or AppEvents. JSON-bearing extras are parsed into JSONObject
 * first. An action that matches no branch does nothing. JSON parse errors are printed inside their
 * own branch, and any other exception falls through to the outer catch.
 */
package com.telvator.businesstrack.core.eventReceiver;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.telvator.businesstrack.core.a.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because IntentService handles one intent at a time on one worker thread, the branches below
 * never run concurrently with each other.
 */
public class EventService  extends IntentService {



    /**
     * The system creates services through a public no-argument constructor, so this one must
     * remain.
     */
    public  EventService()
    {
        super("");
    }

    /**
     * The super call must stay, because IntentService prepares its worker thread in onCreate.
     */
    public void onCreate ()
    {
        super.onCreate();
    }
    /**
     * If the intent is null, intent.getAction() throws a NullPointerException, which the outer
     * catch handles like any other exception.
     */
    protected void onHandleIntent (Intent intent)
    {
        
        try
        {
            String strAction = intent.getAction();
            // A missing or zero-length action returns at once. For example, an action of "" has
            // length 0, so nothing is dispatched.
            if(strAction == null || 0 >= strAction.length())
            {
                return;
            }
            if(strAction.equals("com.telvator.mobiletrack.eventservice.action.onevent"))
            {
                String strEventContent = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.eventcontent");
                try
                {
                    // If the content is malformed JSON, a JSONException is thrown here, so c.a is
                    // never called for that event; the exception is only printed.
                    JSONObject jsonEventContent = new JSONObject(strEventContent);
                    c.a(jsonEventContent);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.conversionevent"))
            {
                String strConversionId = null;
                // Both extras are optional. When one is absent its variable stays null and c.a is
                // still called, possibly with two nulls.
                if(intent.hasExtra("com.telvator.mobiletrack.eventservice.extra.conversion.id"))
                {
                    strConversionId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.conversion.id");
                }
                String strConversionContent = null;
                if(intent.hasExtra("com.telvator.mobiletrack.eventservice.extra.conversion.info"))
                {
                    strConversionContent = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.conversion.info");
                }
                JSONObject jsonContent = null;
                // TextUtils.isEmpty treats null and "" alike, so a missing or empty info string
                // skips parsing. Unlike the onevent branch, a parse failure here does not cancel
                // the call: jsonContent simply stays null.
                if(!TextUtils.isEmpty(strConversionContent))
                {
                    try
                    {
                        jsonContent = new JSONObject(strConversionContent);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                c.a(strConversionId,jsonContent);

            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.conversionevent_v2"))
            {
                // This branch extracts and parses the same two extras exactly as the branch above;
                // the only difference is that the result goes to c.b instead of c.a.
                String strConversionId = null;
                if(intent.hasExtra("com.telvator.mobiletrack.eventservice.extra.conversion.id"))
                {
                    strConversionId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.conversion.id");
                }
                String strConversionContent = null;
                if(intent.hasExtra("com.telvator.mobiletrack.eventservice.extra.conversion.info"))
                {
                    strConversionContent = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.conversion.info");
                }
                JSONObject jsonExtra = null;
                if(!TextUtils.isEmpty(strConversionContent))
                {
                    try
                    {
                        jsonExtra = new JSONObject(strConversionContent);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                c.b(strConversionId,jsonExtra);
            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.activity.onresume")
                    || strAction.equals("com.telvator.mobiletrack.eventservice.action.app.page.start"))
            {
                // Two different action names share this branch. The extras are read without
                // hasExtra checks, so any that are absent arrive as null.
                final String strAppKey  =   intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.appkey");
                final String strSessionId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.session.id");
                String strPageName = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.page.name");
                // The application context is passed rather than the service itself, so the callee
                // holds nothing tied to this service instance.
                AppEvents.a(getApplicationContext(), strAppKey, strSessionId,strPageName);
            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.activity.onpause")
                    || strAction.equals("com.telvator.mobiletrack.eventservice.action.app.page.end"))
            {
                // This branch is the end-of-page counterpart of the branch above. It reads the
                // same three extras and passes them to AppEvents.b in the same order.
                final String strAppKey  =   intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.appkey");
                final String strSessionId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.session.id");
                String strPageName = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.page.name");
                AppEvents.b(getApplicationContext(), strAppKey, strSessionId, strPageName);
            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.ondestory"))
            {
                // nothing to do on destroy
            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.app.launch"))
            {
                final String strAppKey = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.appkey");
                final String strChannelId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.channel.id");
                String strSessionId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.session.id");
                // The arguments go in the order appKey, session, channel, even though the extras
                // are read in a different order. A new caller must keep to this order.
                AppEvents.c(getApplicationContext(), strAppKey, strSessionId,strChannelId);
            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.app.custom.event"))
            {
                final String strAppKey =    intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.appkey");
                String strEventId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.event.id");
                String strSessionId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.session.id");
                String strEventLabel = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.event.label");
                String strEventInfo = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.event.info");
                // The event id is read before the session but is passed after it, so the argument
                // order is appKey, session, id, label, info.
                AppEvents.a(getApplicationContext(),strAppKey,strSessionId,strEventId,strEventLabel,strEventInfo);
            }
            else if(strAction.equals("com.telvator.mobiletrack.eventservice.action.app.exception"))
            {
                final String strAppKey =    intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.appkey");
                String strSessionId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.session.id");
                String strChannelId = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.channel.id");
                String strExceptionType = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.exception.type");
                String strExceptionInfo = intent.getStringExtra("com.telvator.mobiletrack.eventservice.extra.exception.info");
                // Here the channel comes before the session, the reverse of the app.launch branch.
                // Keep each call's own argument order when changing either one.
                AppEvents.b(getApplicationContext(),strAppKey,strChannelId,strSessionId,strExceptionType,strExceptionInfo);
            }
        }
        catch (Exception e)
        {
            // Any other exception is printed and then passed, together with this service, to
            // com.telvator.businesstrack.a.b.a. It is not rethrown.
            e.printStackTrace();
            com.telvator.businesstrack.a.b.a(this, e);
        }
    }
}
