package cn.evmeto.traffic.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.evmeto.traffic.repository.ApiCommonManager;
import cn.evmeto.traffic.ui.common.AppBaseActivity;
import cn.evmeto.traffic.ui.statistics.StatisticsViewModel;
import cn.evmeto.traffic.utils.AppFontManager;
import cn.evmeto.traffic.utils.BaseParamsManager;

import com.request.permission.PermissionRunner;
import com.request.permission.QuickPermissionsOptions;
import com.request.permission.QuickPermissionsRequest;

import cn.evmeto.traffic.utils.AppUtils;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicBoolean;

@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0014J\u0012\u0010\n\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0002J\b\u0010\u000b\u001a\u00020\u0006H\u0014J\b\u0010\f\u001a\u00020\u0006H\u0014J\b\u0010\r\u001a\u00020\u0006H\u0014J\b\u0010\u000e\u001a\u00020\u0006H\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcn/evmeto/traffic/ui/main/MainActivity;", "Lcn/evmeto/traffic/ui/common/AppBaseActivity;", "()V", "isInitComplete", "Ljava/util/concurrent/atomic/AtomicBoolean;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onInit", "onPause", "onResume", "onStart", "tryHide", "Companion", "app_release"}, mv = {1, 1, 16})
public final class MainActivity extends AppBaseActivity {
    public final AtomicBoolean isInitComplete = new AtomicBoolean(false);
    public static MainActivity instance;
    public static final MainActivity.Companion Companion = new MainActivity.Companion();
    
    public MainActivity() {
        super();
        instance = this;
    }
    
    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable()
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.bdjjzd.traffic.R.layout.activity_fragment_single_container);
        // Started again from the launcher while a task already exists: keep the existing one
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        QuickPermissionsOptions options = new QuickPermissionsOptions(false, null, false, null, null,
                (QuickPermissionsRequest request) -> {
                    AppUtils.log(null, "MainFragment runWithPermissions permanentDeniedMethod --> "
                            + request.permanentlyDeniedPermissions.length);
                    return Unit.INSTANCE;
                },
                (QuickPermissionsRequest request) -> {
                    AppUtils.log(null, "MainFragment runWithPermissions permissionsDeniedMethod **>  "
                            + request.deniedPermissions.length);
                    String[] deniedPermissions = request.deniedPermissions;
                    if (deniedPermissions.length != 0) {
                        for (String permission : deniedPermissions) {
                            AppUtils.log(null, "MainFragment deniedPermissions " + permission);
                            switch (permission) {
                                case "android.permission.ACCESS_FINE_LOCATION":
                                case "android.permission.ACCESS_COARSE_LOCATION":
                                case "android.permission.READ_PHONE_STATE":
                                case "android.permission.WRITE_EXTERNAL_STORAGE":
                                default:
                                    break;
                            }
                        }
                    }
                    onInit(savedInstanceState);
                    return Unit.INSTANCE;
                }, 26);
        Function0<Unit> callback = () -> {
            AppUtils.log(null, "MainFragment runWithPermissions callback");
            onInit(savedInstanceState);
            return Unit.INSTANCE;
        };
        PermissionRunner.run(this,
                new String[]{"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"}, callback, options);
    }
    
    private final void onInit(Bundle savedInstanceState) {
        BaseParamsManager.Companion.init(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(cn.bdjjzd.traffic.R.id.fragmentContainer, MainFragment.Companion.newInstance())
                    .commitAllowingStateLoss();
        }
        getMStatisticsViewModel().sendStatistics(this, StatisticsViewModel.StatisticsUIScene.StartApp);
        isInitComplete.set(true);
        tryHide();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second launch that finished at once leaves what the running screen uses in place
        if (isInitComplete.get()) {
            ApiCommonManager.Companion.reset();
            AppFontManager.Companion.reset();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        tryHide();
    }
    
    private final void tryHide() {
        if (isInitComplete.get()) {
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.white);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // FLAG_FULLSCREEN
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attributes);
                // FLAG_LAYOUT_NO_LIMITS
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }
    
    @Metadata(d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\n\u001a\u00020\u000bR$\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0004@BX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\t\u00a8\u0006\f", d2 = {"Lcn/evmeto/traffic/ui/main/MainActivity$Companion;", "", "()V", "<set-?>", "Lcn/evmeto/traffic/ui/main/MainActivity;", "instance", "getInstance", "()Lcn/evmeto/traffic/ui/main/MainActivity;", "setInstance", "(Lcn/evmeto/traffic/ui/main/MainActivity;)V", "hasBeenInitialized", "", "app_release"}, mv = {1, 1, 16})
    public static final class Companion {
        
        public final MainActivity getInstance() {
            return MainActivity.instance;
        }
        
        final void setInstance(MainActivity activity) {
            MainActivity.instance = activity;
        }
        
        public final boolean hasBeenInitialized() {
            return MainActivity.instance != null;
        }
        
        public Companion() {
            super();
        }
    }
}
