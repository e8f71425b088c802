package com.altevia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.InterceptorService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.testsupport.AppTestBase;
import com.solvano.lib.view.IntroductionDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void startUpCompletesWithRouterAndDefaultChannel() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertEquals("official", App.channel);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // ARouter.init found arouter-api's own services and the app's route tables.
        assertTrue(ARouter.getInstance().build("/arouter/service/interceptor").navigation() instanceof InterceptorService);
        IntroductionDialog dialog = IntroductionDialog.newFragment("Title", "Text");
        assertNotNull(dialog);
        assertEquals("Text", dialog.getArguments().getString("introduction"));
    }
}
