/*
 * Defines the contract between the home-index screen and its presenter. The presenter loads the
 * index, and the view answers with an expired-credit or no-credit display.
 */
package com.altevia.gfb.main.etakeout;

import com.solvano.lib.base.BaseView;
import com.solvano.lib.base.LifecyclePresenter;

public interface HomeIndexContract {
	
	public interface HomeIndexView extends BaseView<HomeIndexPresenter>{

		/**
		 * 过期
		 */
		public void showCreditExpired();

		/**
		 * 现金产品申请状态小于2时调用
		 */
		public void showNoCreditDialog();
		
	}
	
	public interface HomeIndexPresenter extends LifecyclePresenter{
		
		/**
		 * 加载首页信息
		 */
		public void loadHomeIndex();
		
	}

}
