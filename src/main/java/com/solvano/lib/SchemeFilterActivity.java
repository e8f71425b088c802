/*
 * Receives link URIs and rewrites two short paths to router paths. It forwards the URI and extras
 * through ARouter for a result, then hands that result back to its own caller and finishes. Any
 * activity it starts carries the caller's "from" extra.
 */
package com.solvano.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public class SchemeFilterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		// The launching intent must carry a data URI. Only the path is replaced, so "/goods?id=5"
		// becomes "/shopping/goodsDetails?id=5" with its query kept.
		String path = uri.getPath();
		if(TextUtils.equals("/web",path)){
			path = "/web/browser";
			uri = uri.buildUpon().path(path).build();
		}else if(TextUtils.equals("/goods",path)){
			path = "/shopping/goodsDetails";
			uri = uri.buildUpon().path(path).build();
		}

		ARouter.getInstance().build(uri).with(getIntent().getExtras()).navigation(this,399);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(resultCode, data);
		finish();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Both overloads copy "from", so a target sees it whichever overload starts it.
		intent.putExtra("from", getIntent().getStringExtra("from"));
		super.startActivityForResult(intent, requestCode);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
		intent.putExtra("from", getIntent().getStringExtra("from"));
		super.startActivityForResult(intent, requestCode, options);
	}
}
