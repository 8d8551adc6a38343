/*
 * Checks the audience report that AudienceReporter sends, against a ReportServer that each test
 * starts and stops so the proxy settings hold only while it runs. Reports run on the test thread,
 * and server.requests keeps each URI in order: with the location on, the geocoder request comes
 * first and the report last. fix() sets last known locations through the LocationManager shadow,
 * and reportWithLocation turns the location on before sending. Tests that need another report to
 * go out on the same day use a host with a new app id.
 */
package com.adsmogo.controller.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import com.TelveNex.taecg1248.AppExample.AdHost;
import com.TelveNex.taecg1248.AppExample.ReportServer;
import com.TelveNex.taecg1248.MainActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudienceReporterTest {

    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final AdHost host = new AdHost(activity, "app-1", 2, 0);
    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, so requests and the geocode answer start fresh.
        server = new ReportServer();
    }

    @After
    public void stopServer() {
        // Stopping clears the proxy settings, so HTTP in later tests is not routed to a stopped
        // server.
        server.stop();
    }

    private void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(provider, location);
    }

    /** Sends a report with the location on, and gives back the report's query. */
    private Uri reportWithLocation() {
        // locationOn set to 1 makes the reporter ask the geocoder for the last known fix before it
        // sends the report.
        host.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().locationOn = 1;
        new AudienceReporter(host).sendAudience();
        // The report is the last request, since the geocoder request goes out first.
        return Uri.parse(server.requests.get(server.requests.size() - 1));
    }

    @Test
    public void firstReportOfTheDayIsSentOnce() {
        new AudienceReporter(host).sendAudience();
        new AudienceReporter(host).sendAudience();
        // Two calls on the same day send a single report.
        assertEquals(1, server.requests.size());
        Uri report = Uri.parse(server.requests.get(0));
        // The host can be checked because requests reach the server through the proxy with
        // absolute URIs.
        assertTrue(report.getHost(), Arrays.asList("cfg.example.com", "cfg.example.net", "cfg.example.org")
                .contains(report.getHost()));
        assertEquals("/Audiance.ashx", report.getPath());
        assertEquals("app-1", report.getQueryParameter("aid"));
        assertEquals("1.5.2", report.getQueryParameter("vr"));
        assertEquals("com.TelveNex.taecg1248", report.getQueryParameter("pn"));
        assertEquals("1.0", report.getQueryParameter("uv"));
        assertEquals("1", report.getQueryParameter("uc"));
        assertEquals(Build.MODEL, report.getQueryParameter("dn"));
        assertEquals(Build.VERSION.RELEASE, report.getQueryParameter("os"));
        assertEquals("1", report.getQueryParameter("new"));
    }

    @Test
    public void locationIsGeocodedBeforeTheReport() {
        fix(LocationManager.GPS_PROVIDER, 30.27, 120.15);
        fix(LocationManager.NETWORK_PROVIDER, 31.0, 121.0);
        Uri report = reportWithLocation();
        assertEquals(2, server.requests.size());
        // The GPS fix wins over the network fix, and the geocoder gets latitude and longitude
        // joined by a comma.
        assertEquals("30.27,120.15", Uri.parse(server.requests.get(0)).getQueryParameter("latlng"));
        assertEquals("cn", report.getQueryParameter("cn"));
        // lc joins the first-level area's long name and then the locality's long name, with a
        // comma between.
        assertEquals("Zhejiang,Hangzhou", report.getQueryParameter("lc"));
        assertEquals("30.27,120.15", report.getQueryParameter("ll"));
    }

    @Test
    public void networkFixServesWithoutGpsAndNoFixAsksNoGeocoder() {
        fix(LocationManager.NETWORK_PROVIDER, 31.0, 121.0);
        reportWithLocation();
        // Without a GPS fix the network fix is used.
        assertEquals("31.0,121.0", Uri.parse(server.requests.get(0)).getQueryParameter("latlng"));

        AdHost other = new AdHost(activity, "app-2", 2, 0);
        other.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().locationOn = 1;
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        new AudienceReporter(other).sendAudience();
        assertEquals(3, server.requests.size());
        assertEquals("/Audiance.ashx", Uri.parse(server.requests.get(2)).getPath());
    }

    @Test
    public void geocodeWithoutLocalityOrFailingKeepsTheFix() {
        fix(LocationManager.GPS_PROVIDER, 30.27, 120.15);
        // Renaming the locality type leaves no locality, so lc is empty while the country and the
        // fix stay.
        server.geocodeBody = ReportServer.GEOCODE.replace("\"locality\"", "\"colloquial_area\"");
        Uri report = reportWithLocation();
        assertEquals("", report.getQueryParameter("lc"));
        assertEquals("cn", report.getQueryParameter("cn"));
        assertEquals("30.27,120.15", report.getQueryParameter("ll"));

        for (String body : new String[] {"{\"error\": 1}", "not json"}) {
            // The body lengths, 12 and 8, give the app ids app-12 and app-8, so each loop's report
            // is a first one for its app.
            AdHost failing = new AdHost(activity, "app-" + body.length(), 2, 0);
            failing.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().locationOn = 1;
            // The JSON body fails with status 500 and the other with status 200 and a body that
            // does not parse; both leave cn empty and keep the fix in ll.
            server.geocodeStatus = body.startsWith("{") ? 500 : 200;
            server.geocodeBody = body;
            new AudienceReporter(failing).sendAudience();
            report = Uri.parse(server.requests.get(server.requests.size() - 1));
            assertEquals("", report.getQueryParameter("cn"));
            assertEquals("30.27,120.15", report.getQueryParameter("ll"));
        }
    }
}
