/*
 * Sets up process-wide services at application start: native library loading for React Native, a
 * default Realm database, the video player SDK and its download manager. It also exposes a React
 * Native host listing the native packages available to JavaScript.
 */
package com.ralnofen.liveapp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.ralnofen.liveapp.controller.DownloadPackage;
import com.ralnofen.liveapp.controller.NetPackage;
import com.ralnofen.liveapp.controller.SystemPackage;
import com.ralnofen.liveapp.tools.FileUtils;
import com.ralnofen.liveapp.views.KYPlayerViewPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.rnfs.RNFSPackage;
import com.theweflex.react.WeChatPackage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the JavaScript bundle is loaded from the app's assets
            // instead of a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Each package contributes native modules or views to JavaScript; a package left out
            // of this list cannot be reached from the JS side.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new WeChatPackage(),
                    new KYPlayerViewPackage(),
                    new SystemPackage(),
                    new NetPackage(),
                    new DownloadPackage(),
                    new SplashScreenReactPackage(),
                    new RNFSPackage(),
                    new PickerPackage(),
                    new RNDeviceInfo()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries must be loadable before React Native starts, so this runs first.
        SoLoader.init(this, /* native exopackage */ false);
        // Realm must be initialised before any configuration is built or set as default.
        Realm.init(this);


        // From here on, every Realm.getDefaultInstance() call opens the file liveapp.realm.
        RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder()
                .name("liveapp.realm")
                .build();
        Realm.setDefaultConfiguration(defaultConfiguration);

        AliVcMediaPlayer.init(getApplicationContext()); //阿里云播放 SDK 初始化
        //配置下载参数
        AliyunDownloadConfig config = new AliyunDownloadConfig();
        // The config is filled completely before being handed to the download manager singleton.
        buildDownloadConfig(this, config);
        AliyunDownloadManager.getInstance(this).setDownloadConfig(config);
    }

    private void buildDownloadConfig(Context context, AliyunDownloadConfig config) {
        //设置加密文件位置
        String encrptedpath = FileUtils.getCopidAssetsFilePath(context, "encryptedApp.dat");
        Log.e("TAG", "encrypt key path:" + encrptedpath);
        config.setSecretImagePath(encrptedpath);
        //设置下载的最大数量
        config.setMaxNums(2);
        //设置下载目录，不存在时创建
        String downloadDir = FileUtils.getAppCacheDirectory(context).getAbsolutePath()+ "/download/";
        // The trailing slash stays in the path later passed to setDownloadDir, e.g. the cache
        // directory followed by /download/.
        File downloadDirFile = new File(downloadDir);
        Log.d("TAG", "download dir:"+ downloadDir + " writeable:" + downloadDirFile.canWrite());
        if (!downloadDirFile.exists()) {
            // A failed mkdirs is only logged; the directory path is still given to the config
            // either way.
            boolean result = downloadDirFile.mkdirs();
            Log.d("TAG", "mkdir not exist:" + result);
        }
        config.setDownloadDir(downloadDir);
    }
}
