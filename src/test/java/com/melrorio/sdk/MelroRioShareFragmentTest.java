/*
 * Robolectric tests of the community activity's share fragment against a local StandInServer: the
 * header buttons for each share type, share clicks and their toasts, loading the recommended games
 * on first show and again on resume, failed and unanswered requests, opening URLs from rows, and
 * passing activity results on. Before each test a new server starts on a free port,
 * MelroRioHttpParams.COMMON_URL is pointed at it, and the static SDK settings are reset, because
 * statics keep their values from one test to the next in the same process. Helpers find views by
 * resource name through MYResource and count only the game rows of the pull-to-refresh list.
 */
package com.melrorio.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MelroRioShareFragmentTest {
    /**
     * Suffixes of the share button ids, in the order the header test reports them.
     */
    private static final String[] BUTTONS = {"weixin", "circle", "sina", "facebook", "twitter", "google"};
    private StandInServer server;
    private String base;
    private ActivityController<MelroRioCommunityAct> controller;
    private MelroRioCommunityAct activity;

    @Before
    public void reset() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reads back.
        server = new StandInServer(0);
        base = "http://localhost:" + server.port() + "/";
        MelroRioHttpParams.COMMON_URL = base;
        MelroRioHttpParams.isXmlData = false;
        // Cleared so that the activity's onCreate starts from a fresh fragment rather than one
        // left over from an earlier test.
        MelroRioShareFragment.instance = null;
        MelroRioSNS.rankRelation = null;
        // Type 2 is expected to show all six buttons.
        MelroRioSNS.shareType = 2;
        MelroRioUserMess.user_share_title_str = "Come play";
        MelroRioUserMess.user_share_content_str = "Bubble time";
        // With no image URL, the share is expected to use the default drawable.
        MelroRioUserMess.user_share_image_url = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MelroRioShareFragment open() {
        MelroRioShareFragment.instance = null;
        // setup() runs create, start, resume and visible, so the fragment is attached and shown
        // before its instance is read.
        controller = Robolectric.buildActivity(MelroRioCommunityAct.class).setup();
        activity = controller.get();
        return MelroRioShareFragment.instance;
    }

    private int id(String name) {
        return MYResource.getIdByName(activity, "id", name);
    }

    private ListView list() {
        return ((PullToRefreshListView) activity.findViewById(id("aries_share_xlistview"))).getRefreshableView();
    }

    /** the list's view of a game (0, 1, ...), or of the share header (-1) below pull-to-refresh's own */
    private View row(int game) {
        // Adapter positions count the header views first: with h headers, game 0 is at position h,
        // and -1 gives h - 1, the last header, which is the share header.
        return list().getAdapter().getView(list().getHeaderViewsCount() + game, null, list());
    }

    private int games() {
        // Counts game rows only, the total minus headers and footers; a failed reply leaves 0.
        return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    private String text(View row, String name) {
        return ((TextView) row.findViewById(id(name))).getText().toString();
    }

    private void awaitReply() throws InterruptedException {
        View overlay = activity.findViewById(id("aries_share_loading_layout"));
        // Polls up to 200 times at 50 ms each, about 10 s, and idles the main looper each time so
        // that main-thread work queued by the reply can hide the overlay; the test fails if the
        // overlay is still visible.
        for (int i = 0; i < 200 && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, overlay.getVisibility());
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Message of the newest log entry for the tag; with no entries, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    private static int repliesShown() {
        // The tests expect one entry under this tag for each reply shown, so the count tracks
        // finished loads.
        return ShadowLog.getLogsForTag("Recom 更新UI").size();
    }

    @Test
    public void headerShowsTheButtonsOfTheShareType() {
        // Visible buttons expected for shareType 0, 1 and 2, in BUTTONS order, each followed by a
        // space.
        String[] expected = {"weixin circle ", "facebook ", "weixin circle facebook twitter google "};
        for (int type = 0; type < 3; type++) {
            MelroRioSNS.shareType = type;
            open();
            View header = row(-1);
            String shown = "";
            for (String button : BUTTONS) {
                if (header.findViewById(id("aries_share_" + button)).getVisibility() == View.VISIBLE) {
                    shown += button + " ";
                }
            }
            assertEquals(expected[type], shown);
            LinearLayout.LayoutParams facebook = (LinearLayout.LayoutParams)
                    header.findViewById(id("aries_share_facebook")).getLayoutParams();
            float density = activity.getResources().getDisplayMetrics().density;
            // The aries_share_facebook view has a 15 dp left margin when it appears alone (type 1)
            // and an 8 dp right margin otherwise. Both are rounded to pixels, so density 1.5 gives
            // 23 and 12, the same as getFloatFromDensity gives for positive values.
            assertEquals(type == 1 ? Math.round(15 * density) : Math.round(8 * density),
                    type == 1 ? facebook.leftMargin : facebook.rightMargin);
        }
    }

    @Test
    public void shareButtonsShareTheUserMessageAndToastTheOutcome() {
        open();
        // The toast and the ShareAction log entry are checked right after the click, with no
        // idling of the looper.
        row(-1).findViewById(id("aries_share_facebook")).performClick();
        assertEquals("FACEBOOK 分享成功啦", ShadowToast.getTextOfLatestToast());
        // With no image URL, the package's default drawable name is passed as the image.
        assertEquals("FACEBOOK title=Come play text=Bubble time image=com.melrorio.sdk:drawable/ariessdk_share_img_default",
                lastLog("ShareAction"));

        // A set image URL is expected to be passed on unchanged.
        MelroRioUserMess.user_share_image_url = "https://img.example.org/share.png";
        row(-1).findViewById(id("aries_share_twitter")).performClick();
        assertEquals("TWITTER 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals("TWITTER title=Come play text=Bubble time image=https://img.example.org/share.png",
                lastLog("ShareAction"));
    }

    @Test
    public void firstShowLoadsTheRecommendedGamesAndAResumeLoadsAgain() throws Exception {
        open();
        awaitReply();
        assertEquals(1, repliesShown());
        // The first show makes one request, and the server's recommend.json is expected to give
        // three games.
        assertEquals(3, games());
        View first = row(0);
        assertEquals("Bubble Battle", text(first, "recom_title_tv"));
        assertEquals("A bubble shooter for everyone", text(first, "recom_info_tv"));
        ImageView icon = (ImageView) first.findViewById(id("recom_icon_img"));
        // The key that Universal Image Loader returns here has the target size appended to the
        // URI, hence startsWith; the server put its own base in place of {server}.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon).startsWith(base + "icons/bubble.png"));

        // XML bodies still work after the switch, because the server's field() reads XML elements
        // as well as JSON fields.
        MelroRioHttpParams.isXmlData = true;
        controller.pause().resume();
        awaitReply();
        assertEquals(2, repliesShown());
        assertEquals(3, games());
        // No toast at all means that neither load failed.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFailedReplyToastsItsDetailAndNoServerOnlyHidesTheOverlay() throws Exception {
        // below definedKeyBetchService, the stand-in answers hret 1 with a detail
        MelroRioHttpParams.COMMON_URL = base + "definedKeyBetchService/";
        // HttpServer matches contexts by path prefix, so whatever service path the fragment
        // appends still reaches definedKeyBetch, which gets no issued uid.
        open();
        awaitReply();
        assertEquals("unknown uid or no items", ShadowToast.getTextOfLatestToast());
        // A failed reply adds no game rows.
        assertEquals(0, games());

        // a server that takes the request and never answers, then goes away
        try (ServerSocket silent = new ServerSocket(0)) {
            // The OS accepts connections into the socket's backlog even though nothing calls
            // accept(), so the request hangs until the socket closes at the end of the try block.
            MelroRioHttpParams.COMMON_URL = "http://localhost:" + silent.getLocalPort() + "/";
            open();
            // While the request is pending, the loading overlay stays visible.
            assertEquals(View.VISIBLE, activity.findViewById(id("aries_share_loading_layout")).getVisibility());
        }
        awaitReply();
        // The count stays at the single toast from the hret 1 reply: the dropped connection only
        // hides the overlay and shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rowsAndDownloadButtonsOpenHttpUrlsOnly() throws Exception {
        open();
        awaitReply();
        // Clicking a row is expected to start an ACTION_VIEW intent for game 0's page.
        row(0).findViewById(id("recom_item_layout")).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://games.example.org/bubble", opened.getDataString());

        row(1).findViewById(id("recom_download_btn")).performClick();
        assertEquals("https://games.example.org/racer", shadowOf(activity).getNextStartedActivity().getDataString());

        row(2).findViewById(id("recom_item_layout")).performClick();
        row(2).findViewById(id("recom_download_btn")).performClick();
        // The test expects neither the row nor the download button of game 2 to start anything,
        // because its URLs are not http ones.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void activityResultsReachTheShareService() {
        MelroRioShareFragment fragment = open();
        Intent platformScreen = new Intent("share.platform");
        // The request code 7 and RESULT_OK (-1) with null data must be passed through to the share
        // API, which logs them in that order.
        fragment.startActivityForResult(platformScreen, 7);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("onActivityResult 7 -1 null", lastLog("UMShareAPI"));
    }
}
