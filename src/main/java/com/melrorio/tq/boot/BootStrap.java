/*
 * Concrete bootstrap that leaves initSuccess empty and adds a debug switch, a demo main and a
 * retrying observer. main wires a print-only upload handle, enables debug, registers
 * BootStrapListener, runs login on its own thread, then queues five items, one every 5 seconds.
 * BootStrapListener is notified when a login attempt throws; it waits 3 seconds, starts a new
 * BootStrap built from the current Const values and re-registers itself, so each later failure is
 * retried again.
 */
package com.melrorio.tq.boot;

import com.melrorio.tq.bean.DefinedKeyItem;
import com.melrorio.tq.core.Const;
import com.melrorio.tq.uploadDefinedKey.UploadDefinedKeyHandle;
import com.melrorio.tq.util.LogUtil;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 启动引导应用实现子类
 *
 *
 */
public class BootStrap extends BootStrapAbstract{
	
	public BootStrap(String game, String chanId, Integer version,String passport,UploadDefinedKeyHandle handle) {
		super(game, chanId, version,passport, handle);
	}
	
	
	/**设置debug模式
	 * @param debug
	 */
	public void setDebug(Boolean debug){
		// Const.debug is static, so the switch applies to every instance.
		Const.debug = debug;
	}

	/* (non-Javadoc)
	 * @see com.melrorio.tq.boot.BootStrapAbstract#initSuccess(java.lang.Boolean, java.lang.String, java.lang.String)
	 */
	@Override
	protected void initSuccess(Boolean sdkStatus, String clientSwitch,
			String message) {
	}

	public static void main(String[] args) {
		
		UploadDefinedKeyHandle handle = new UploadDefinedKeyHandle() {
			
			@Override
			public void handle(Boolean status, String message) {
				System.out.println("数据上传回调 ..."+status+" "+message);
			}
		};

		BootStrap bs = new BootStrap("az_shuihu","B12895",206,"tester@sample.example",handle){

			@Override
			public void initSuccess(Boolean sdkStatus, String clientSwitch,
					String message) {
				
			}
		};
		
		bs.setDebug(true);
		// BootStrapListener is an inner class, so it must be created from an instance, and its
		// update uses that instance's handle.
		BootStrapListener listen = bs.new BootStrapListener();
		bs.addObserver(listen);
		new Thread(bs).start();
		for(int i=0;i<5;i++){
			final DefinedKeyItem item = new DefinedKeyItem();
			item.setKey("tester"+i);
			item.setValue(Long.valueOf(i));
			item.setDate(new Date().getTime());
			
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// This only appends to the shared queue; the scheduler posts the item on a later run.
			bs.addUploadDefinedKey(item);
		}
	}
	
	
	public class BootStrapListener implements Observer{

		/* (non-Javadoc)
		 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
		 */
		@Override
		public void update(Observable o, Object arg) {
			LogUtil.info("BootStrap not login success ...");
			
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			BootStrap bs = new BootStrap(Const.game, Const.chanId, Const.version, Const.passport,handle);
			bs.addObserver(this);
			new Thread(bs).start();
			LogUtil.info("BootStrap reConnection ...");
		}
		
	}

}
