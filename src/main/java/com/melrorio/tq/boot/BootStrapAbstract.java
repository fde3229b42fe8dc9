/*
 * Logs in once per process against static state in Const, then runs a periodic job that uploads
 * queued custom key items in batches. run() holds Const.lockObj, posts a LoginPostBean, stores uid
 * and client_switch from the name/value array reply and reports through initSuccess. On success it
 * starts a scheduler whose UploadDefinedKeyThread is built with this instance. Producers append
 * items with addUploadDefinedKey; schedulerUploadDefinedKey swaps the queue out under the same
 * lock and posts it, putting failed batches back when a handle is set. Login exceptions notify the
 * Observable's observers so they can retry.
 */
package com.melrorio.tq.boot;

import com.melrorio.tq.bean.DefinedKeyItem;
import com.melrorio.tq.bean.DefinedKeyPostBeanBetch;
import com.melrorio.tq.bean.LoginPostBean;
import com.melrorio.tq.core.Const;
import com.melrorio.tq.uploadDefinedKey.UploadDefinedKeyHandle;
import com.melrorio.tq.uploadDefinedKey.UploadDefinedKeyThread;
import com.melrorio.tq.util.HttpUtil;
import com.melrorio.tq.util.JsonUtil;
import com.melrorio.tq.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动引导应用抽象类
 * 
 * 
 */
public abstract class BootStrapAbstract extends Observable implements Runnable {

    /**
     * Shared by all instances; a single JsonUtil builds request bodies and parses replies.
     */
    protected static JsonUtil jsonUtil = new JsonUtil();

    /**
     * Delay in seconds between the end of one upload run and the start of the next.
     */
    protected static int TASK_SECOND = 5;

    protected UploadDefinedKeyHandle handle = null;

    /**
     * Writes the login parameters into static Const fields, so the newest instance overwrites any
     * earlier one's; LoginPostBean reads them when run() builds it.
     */
    public BootStrapAbstract(String game, String chanId, Integer version,
                             String passport, UploadDefinedKeyHandle handle) {
        Const.game = game;
        Const.chanId = chanId;
        Const.version = version;
        Const.passport = passport;

        this.handle = handle;
    }

    @Override
    public void run() {

        // Login is serialized with queue access and with other instances' runs; a second thread
        // waits here and then takes the isStarted shortcut.
        synchronized (Const.lockObj) {

            if (Const.isStarted) {
                this.initSuccess(true, Const.client_switch, "successed !");
                return;
            }

            String exceptionMessage = "";
            try {
                LoginPostBean lpb = new LoginPostBean();
                String login_post_string = jsonUtil
                        .getLoginPostBeanJsonString(lpb);

                String login_result = HttpUtil.postData(Const.LOGIN_URL,
                        login_post_string);

                // An empty reply leaves isStarted false, so finally reports failure with an empty
                // message; observers are notified only from the catch branch, not here.
                if (login_result == null || "".equals(login_result)) {
                    return;
                }

                JSONArray jsonArray = jsonUtil.ToJSONArray(login_result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);

                    // A reply element without a name key makes get throw, which lands in the catch
                    // and triggers a restart.
                    if (item.get("name").equals("uid")) {
                        Const.uid = item.getLong("value");
                    }

                    else if (item.get("name").equals("client_switch")) {
                        Const.client_switch = item.getString("value");
                    }

                }

                Const.isStarted = true;

            } catch (Exception ex) {
                Const.isStarted = false;
                // notifyObservers runs update on this thread while lockObj is still held;
                // BootStrapListener sleeps 3 s here, then starts a thread whose run waits for this
                // lock.
                this.restart();
                exceptionMessage = LogUtil.getErrorStackTrace(ex);
            } finally {

                if (!Const.isStarted) {
                    this.initSuccess(false, null, exceptionMessage);
                } else {
                    this.initSuccess(true, Const.client_switch, "successed !");

                    // 初始化数据上传服务
                    this.initSchedulerUploadDefinedKey();
                }

            }

        }

    }

    /**
     * 重置
     */
    private void restart() {
        // Without setChanged, notifyObservers would do nothing.
        super.setChanged();
        super.notifyObservers();
    }

    /**
     * This locks the instance rather than lockObj; the static isStartedScheduler flag is what
     * stops a second pool from being created.
     */
    protected synchronized void initSchedulerUploadDefinedKey() {
        if (!Const.isStartedScheduler) {
            Const.scheduler = Executors.newScheduledThreadPool(10);

            // The first run starts at once, then there is a fixed 5 s gap after each run ends: a
            // run taking 2 s at time 0 puts the next start at 7 s.
            Const.future = Const.scheduler
                    .scheduleWithFixedDelay(new UploadDefinedKeyThread(this),
                            0, TASK_SECOND, TimeUnit.SECONDS);
            Const.isStartedScheduler = true;
        }
    }

    /**
     * Tears down the current scheduler, interrupting a running upload through cancel(true), and
     * builds a new one; clearing the flag first is what lets initSchedulerUploadDefinedKey create
     * it.
     */
    protected synchronized void reloadSchedulerUploadDefinedKey() {
        Const.isStartedScheduler = false;
        if (Const.future != null)
            Const.future.cancel(true);
        if (Const.scheduler != null)
            Const.scheduler.shutdownNow();
        Const.scheduler = null;
        Const.future = null;
        this.initSchedulerUploadDefinedKey();
        LogUtil.info("数据上传失败了，我是定时器，我要重新初始化。" + Const.scheduler);
    }

    /**
     * 数据上传---单个对象上传使用
     *
     * @param item
     */
    public void addUploadDefinedKey(DefinedKeyItem item) {
        // The size is read before the lock is taken, so concurrent adds can make the logged count
        // out of date.
        LogUtil.info("把数据放到自定义项数组里，现在还有 "
                + Const.uploadDefinedKeyItems.size() + " 个。");
        synchronized (Const.lockObj) {
            Const.uploadDefinedKeyItems.add(item);
        }
    }

    /**
     * 定时器同步方法上传数据
     */
    public void schedulerUploadDefinedKey() {

        // This check takes no lock; the real hand-off happens under the lock below.
        if (Const.uploadDefinedKeyItems != null
                && Const.uploadDefinedKeyItems.size() > 0) {

            ArrayList<DefinedKeyItem> tmp = null;

            // Swaps the queue for an empty list so producers keep adding while this batch is
            // posted without the lock: 3 queued items move into tmp and the queue restarts at 0.
            synchronized (Const.lockObj) {
                tmp = Const.uploadDefinedKeyItems;
                Const.uploadDefinedKeyItems = new ArrayList<DefinedKeyItem>();
            }

            // 没有回调handle时只记录日志,否则通过handle回调结果
            if (this.handle == null) {
                this.betchUploadDefinedKey(tmp);
            } else {
                this.betchUploadDefinedKeyWithHandle(tmp);
            }

        }
    }

    /**
     * 执行回调
     *
     * @param items
     */
    protected void betchUploadDefinedKeyWithHandle(final List<DefinedKeyItem> items) {

        // Here the batch is reported as failed and is not put back into the queue.
        if (!Const.isStarted) {
            this.handle.handle(false, "login failed !");
            return;
        }

        // With no uid the batch is restored, so a later run can try it again.
        if (Const.uid == null || "".equals(Const.uid)) {
            this.handle.handle(false, "uid can't is null !");
            synchronized (Const.lockObj) {
                Const.uploadDefinedKeyItems.addAll(items); // 还原
            }
            return;
        }

        // Stays false unless an element named hret has value 0; with several hret entries the last
        // decides, and a reply with none counts as a failure.
        Boolean successed = false;
        String exceptionMessage = "";
        DefinedKeyPostBeanBetch bean = new DefinedKeyPostBeanBetch();
        bean.setUid(Const.uid.toString());
        bean.setItems(items);

        String definedKey_post_string = jsonUtil
                .getDefinedKeyPostBeanBetchJsonString(bean);

        try {

            String definedKey_result = HttpUtil.postData(
                    Const.DEFINEDKEY_BETCH_URL, definedKey_post_string);

            // The finally block still runs after this return: it reports this message and puts
            // the batch back into the queue.
            if (definedKey_result == null || "".equals(definedKey_result)) {
                exceptionMessage = "network error !";
                return;
            }

            JSONArray jsonArray = jsonUtil.ToJSONArray(definedKey_result);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                if (item.get("name").equals("hret")) {
                    if (item.getInt("value") == 0) {
                        successed = true;
                    } else {
                        successed = false;
                    }
                }

            }

        } catch (Exception ex) {
            successed = false;
            exceptionMessage = LogUtil.getErrorStackTrace(ex);

        } finally {
            // Every failure, including an empty reply and exceptions, re-queues the whole batch,
            // so it is posted again on a later run together with newer items.
            if (!successed) {
                this.handle.handle(false, exceptionMessage);
                synchronized (Const.lockObj) {
                    Const.uploadDefinedKeyItems.addAll(items); // 还原
                }
            } else {
                this.handle.handle(true, "数据上传成功 upload successed !"
                        + items.toString());
            }
        }
    }

    /**
     * Log-only variant used when no handle is set: a skipped or failed batch is not put back, so
     * its items leave the queue for good.
     */
    private void betchUploadDefinedKey(final List<DefinedKeyItem> items) {

        if (!Const.isStarted) {
            LogUtil.info("login failed ...");
            return;
        }

        if (Const.uid == null || "".equals(Const.uid)) {
            LogUtil.info("login failed ...");
            return;
        }

        Boolean successed = false;
        String exceptionMessage = "";
        DefinedKeyPostBeanBetch bean = new DefinedKeyPostBeanBetch();
        bean.setUid(Const.uid.toString());
        bean.setItems(items);

        String definedKey_post_string = jsonUtil
                .getDefinedKeyPostBeanBetchJsonString(bean);

        try {

            String definedKey_result = HttpUtil.postData(
                    Const.DEFINEDKEY_BETCH_URL, definedKey_post_string);

            // The finally block still runs and, with successed false, logs the still-empty
            // exception message.
            if (definedKey_result == null || "".equals(definedKey_result)) {
                LogUtil.error("network error !");
                return;
            }

            JSONArray jsonArray = jsonUtil.ToJSONArray(definedKey_result);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                if (item.get("name").equals("hret")) {
                    if (item.getInt("value") == 0) {
                        successed = true;
                    } else {
                        successed = false;
                    }
                }

            }

        } catch (Exception ex) {
            successed = false;
            exceptionMessage = LogUtil.getErrorStackTrace(ex);

        } finally {
            if (!successed) {
                LogUtil.info(exceptionMessage);
            } else {
                LogUtil.info("upload successed !" + items.toString());
            }
        }
    }

    /**
     * 初始化结果
     *
     * @param sdkStatus
     * @param message
     */

    protected abstract void initSuccess(Boolean sdkStatus, String clientSwitch,
                                        String message);

}
