/*
 * Checks that the voice screen starts WeixinMusicServer when it opens, and stops it both when the
 * stop button is clicked, which also finishes the screen, and when the screen is destroyed. It
 * then creates the service on its own and reads its private player field by reflection. That lets
 * it check that the tone loops while the service lives and that destroying the service releases
 * the player.
 */
package com.jalnovan.loversguard;

import android.app.Application;
import android.media.MediaPlayer;

import com.jalnovan.loversguard.service.WeixinMusicServer;
import com.jalnovan.loversguard.view.sonview.home.WechatvoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoiceTest extends Base {
    @Test
    public void theScreenPlaysTheToneUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WechatvoiceActivity voice = start(WechatvoiceActivity.class);
        assertEquals(WeixinMusicServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        voice.findViewById(R.id.stopbt).performClick();
        assertEquals(WeixinMusicServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(voice.isFinishing());
        Robolectric.buildActivity(WechatvoiceActivity.class).setup().destroy();
        shadowOf(app).getNextStartedService();
        assertEquals(WeixinMusicServer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());

        // Every data source gets an empty MediaInfo so the service's player can be prepared,
        // because the shadow player refuses a source it has no MediaInfo for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ServiceController<WeixinMusicServer> service = Robolectric.buildService(WeixinMusicServer.class).create();
        Field field = WeixinMusicServer.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(service.get());
        assertTrue(player.isPlaying() && player.isLooping());
        service.destroy();
        // END is the state that release leaves a player in, so this shows that destroy released
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
