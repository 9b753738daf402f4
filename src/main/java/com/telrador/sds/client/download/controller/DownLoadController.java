/*
 * Connects a KidsFragment's screens to the download service. Requests to start, resume, pause or
 * delete downloads are wrapped in a CDownLoadParam, persisted through ActionController.postDate
 * with a manager class, and sent to DownLoadService as an Intent carrying an "MSG" action and the
 * param. Progress comes back as broadcasts that DownloadReceiver decodes, stamps with a status,
 * passes to one main listener and then to a named listener map, and follows with further status or
 * size updates. Starting an album first fetches its info, stops at a pay dialog if any program is
 * unbought, and starts the service only after DownLoadManager reports success. Broadcasts arrive
 * only between initDownloadReceiver and onStopReceive.
 */
package com.telrador.sds.client.download.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.telrador.kids.base.vo.client.album.CAlbumInfoParam;
import com.telrador.kids.base.vo.client.album.CAlbumInfoResult;
import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.controller.ActionController;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.base.listener.IResultListener;
import com.telrador.sds.client.download.DownLoadService;
import com.telrador.sds.client.download.manager.DeleteAlbumDownLoadManager;
import com.telrador.sds.client.download.manager.DeleteSectionDownLoadManager;
import com.telrador.sds.client.download.manager.DownLoadManager;
import com.telrador.sds.client.download.manager.GetLoadingInfoManager;
import com.telrador.sds.client.download.manager.UpdateCompleteSizeManager;
import com.telrador.sds.client.download.manager.UpdateFileSizeManager;
import com.telrador.sds.client.download.manager.UpdateStatusManager;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.manager.SDS_ALBUM_GET_ALBUM_INFO_WEB;
import com.telrador.sds.client.utils.UtilVO;
import com.telrador.sds.client.view.PayToastDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *下载管理相关处理控制器
 *
 */
public class DownLoadController {

    /**
     * Owning fragment, used for its mContext (receiver registration and service intents), for its
     * dialogs and toasts, and as the first argument of every ActionController.postDate call.
     */
    private KidsFragment kidsFragment;

    /**
     * Stays null until initDownloadReceiver runs; onStopReceive uses that null to skip
     * unregistering.
     */
    private DownloadReceiver downloadReceiver;

    /**消息*/
    public static final String ProgramChangedStatus="com.telrador.download.ProgramChangedStatus";



    /**
     * Main listener, notified before any listener in listenerMap for every broadcast;
     * clearListener does not reset it.
     */
    private IDownloadReceiverListener downloadReceiverListener;

    /**
     * Extra listeners keyed by name. Because a TreeMap is used, they are notified in alphabetical
     * key order, and a null name throws NullPointerException.
     */
    private Map<String,IDownloadReceiverListener> listenerMap=new TreeMap<String, IDownloadReceiverListener>();



    public DownLoadController(KidsFragment frag){
        this.kidsFragment=frag;
    }

    /**
     * 初始化广播接收器
     */
    public void initDownloadReceiver(){
        // A new receiver is created on each call, so each call registers a separate instance that
        // onStopReceive must unregister.
        downloadReceiver=new DownloadReceiver();

        IntentFilter filter=new IntentFilter();
        // Status broadcasts from the download service (start, progress, complete, error), told
        // apart by the "Type" extra.
        filter.addAction("com.telrador.download.DownLoadServiceStatus");
        // List-change broadcasts carry no data and only trigger onListChanged.
        filter.addAction(ProgramChangedStatus);
        kidsFragment.mContext.registerReceiver(downloadReceiver,filter);
    }

    public void setDownloadReceiverListener(IDownloadReceiverListener listener){
        this.downloadReceiverListener=listener;
    }

    /**
     * Does nothing if initDownloadReceiver was never called. The field is not cleared afterwards.
     */
    public void onStopReceive(){
        if(downloadReceiver!=null){
            kidsFragment.mContext.unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Adding an existing name replaces its listener, so each name holds at most one listener.
     */
    public void addListener(String name,IDownloadReceiverListener listener){
        if(listenerMap.containsKey(name)){
            listenerMap.remove(name);
        }
        listenerMap.put(name,listener);
    }

    /**
     * An unknown name is ignored.
     */
    public void deleteListener(String name){
        if(listenerMap.containsKey(name)){
            listenerMap.remove(name);
        }
    }

    public void clearListener(){
        if(listenerMap!=null){
            listenerMap.clear();
        }
    }


    /**
     * 接收广播处理类
     *
     */
    public class DownloadReceiver extends BroadcastReceiver{
        /**
         * Every status branch reads the program from the "Data" bundle under the key
         * "DownloadProgramVO". The status is set on that object before any listener sees it, so
         * listeners read the new value.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();

            if(action.equals("com.telrador.download.DownLoadServiceStatus")){
                Bundle bundle=intent.getBundleExtra("Data");
                // A missing "Type" defaults to 0, which matches no branch, so the broadcast is
                // ignored.
                int type=intent.getIntExtra("Type", 0);

                /**开始下载*/
                if(type==1){
                    DownloadProgramVO vo=(DownloadProgramVO)bundle.get("DownloadProgramVO");
                    // Status 1 marks the program as started. The file size reported by the service
                    // is then persisted through updateFileSize.
                    vo.setStatus(1);
                    if(downloadReceiverListener!=null){
                        downloadReceiverListener.onStart(vo);
                    }
                    for(IDownloadReceiverListener listener:listenerMap.values()){
                        listener.onStart(vo);
                    }
                    //更新文件大小
                    updateFileSize(vo);
                }
                /**完成*/
                else if(type==3){
                    DownloadProgramVO vo=(DownloadProgramVO)bundle.get("DownloadProgramVO");
                    // Completion is declared only when the completed bytes reach the file size.
                    // For example, with completeSize 500 and fileSize 1000, no listener hears
                    // onComplete and the status stays unchanged, but the 500 is still saved by
                    // updateCompleteSize below.
                    if(vo.getCompleteSize()>=vo.getFileSize()){
                        vo.setStatus(4);
                        if(downloadReceiverListener!=null){
                            downloadReceiverListener.onComplete(vo);
                        }
                        for(IDownloadReceiverListener listener:listenerMap.values()){
                            listener.onComplete(vo);
                        }
                        // Persists status 4 for this program through UpdateStatusManager.
                        completeDown(vo);
                    }
                    updateCompleteSize(vo);
                }
                /**下载中 进度更新*/
                else if(type==2){
                    // Progress updates are only forwarded to listeners; nothing is persisted and
                    // no status changes here.
                    DownloadProgramVO vo=(DownloadProgramVO)bundle.get("DownloadProgramVO");
                    if(downloadReceiverListener!=null){
                        downloadReceiverListener.onProgress(vo);
                    }
                    for(IDownloadReceiverListener listener:listenerMap.values()){
                        listener.onProgress(vo);
                    }
                }
                /**下载时出错*/
                else if(type==4){
                    DownloadProgramVO vo=(DownloadProgramVO)bundle.get("DownloadProgramVO");
                    // Status 3 is the paused status (see pauseDownByProgram), so a failed program
                    // shows as paused and can be resumed.
                    vo.setStatus(3);
                    if(downloadReceiverListener!=null){
                        downloadReceiverListener.onError(vo);
                    }
                    for(IDownloadReceiverListener listener:listenerMap.values()){
                        listener.onError(vo);
                    }
                    //更改状态为暂停
                    pauseDownByProgram(vo);
                    // pauseDownByProgram sets status 3 again, saves it, and sends ACTION_STOP to
                    // the service before this error toast is shown.
                    kidsFragment.showToast(vo.getProgram_name() + ":下载错误!");
                }
            }
            /**下载列表 更新状态/行判定 更新*/
            else if(action.equals(ProgramChangedStatus)){
                if(downloadReceiverListener!=null){
                    downloadReceiverListener.onListChanged();
                }
                for(IDownloadReceiverListener listener:listenerMap.values()){
                    listener.onListChanged();
                }
            }
        }

    }

    /**
     * Callback set shared by the main listener and the map listeners; the Object passed to the
     * four status callbacks is always the DownloadProgramVO taken from the broadcast.
     */
    public interface IDownloadReceiverListener{

        public void onStart(Object obj);

        public void onProgress(Object obj);

        public void onError(Object obj);

        public void onComplete(Object obj);

        public void onListChanged();
    }




    /**
     * 获取下载中列表
     */
    public void getDownLoading(int AlbumId,IDownLoadResultListener listener){
        // The request carries only the album id, wrapped in an otherwise empty DownloadAlbumVO.
        CDownLoadParam param = new CDownLoadParam();
        DownloadAlbumVO bVO = new DownloadAlbumVO();
        bVO.setAlbum_id(AlbumId);
        param.setDownloadAlbumVO(bVO);
        ActionController.postDate(
                kidsFragment,
                GetLoadingInfoManager.class,
                param, new GetDownLoadingResultListener(listener));
    }

    /**
     * Passes the manager's result unchanged to the caller's listener; a null listener simply drops
     * it.
     */
    class GetDownLoadingResultListener extends BaseResultListener{
        private IDownLoadResultListener listener;

        public GetDownLoadingResultListener(IDownLoadResultListener listener){
            super(kidsFragment);
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object result) {
            if(listener != null){
                listener.onSuccess(result);
            }
        }
    }

    public interface IDownLoadResultListener{
        /**
         * 操作成功
         */
        public void onSuccess(Object result);
    }


   /**
    * 开始下载专辑 获取专辑信息
    */
    private long startTime = 0L,endTime = 0L;
    /**
     * Sets startTime, which the later timing printouts in this flow measure from. The flow
     * continues in GetAlbumInfoesultListener, then startDownloadAlbum(CDownLoadParam), then
     * DownLoadDBListener.
     */
    public void startDownloadAlbum(int albumId){
        startTime = System.currentTimeMillis();
        CAlbumInfoParam param = new CAlbumInfoParam();
        param.setAlbum_id(albumId);
        ActionController.postDate(
                kidsFragment,
                SDS_ALBUM_GET_ALBUM_INFO_WEB.class,
                param, new GetAlbumInfoesultListener());
    }

     /**
      * Turns the album-info result into download records. Every program's buy_status must be 2 or
      * higher, or nothing is queued and a pay dialog is shown instead.
      */
     class GetAlbumInfoesultListener extends BaseResultListener{

         public GetAlbumInfoesultListener(){
             super(kidsFragment);
         }


        @Override
        public void onStart() {
            // Shows the progress dialog. It is removed in DownLoadDBListener on success, or in the
            // post-purchase listener.
            kidsFragment.showProgressDialog(false);
        }
        @Override
        public void onSuccess(Object result) {
            endTime = System.currentTimeMillis();
            System.out.println("load Album 时间："+(endTime - startTime));
            CAlbumInfoResult r = (CAlbumInfoResult)result;
            // A null result ends the flow silently, and so does a null program list.
            if(r != null){
                final List<CProgramsVO> AlbumProgramVOList = r.getAlbumInfo()
                        .getProgramsList();
                if(AlbumProgramVOList != null){
                    final List<DownloadProgramVO> tempList = new ArrayList<DownloadProgramVO>();
                    for(CProgramsVO currentProgram : AlbumProgramVOList){
                        // The first unbought program stops the whole album. For example, with
                        // buy_status values 2, 2, 1, the first two programs are converted, the
                        // third opens the dialog, and the return discards tempList, so nothing is
                        // saved or downloaded.
                        if(currentProgram.getBuy_status()<2){
                            final CAlbumInfoVO AlbumInfoVO =  r.getAlbumInfo();
                            PayToastDialog dialog = new PayToastDialog(kidsFragment);
                            dialog.setAlbumInfo(AlbumInfoVO);
                            dialog.setBuyAlbumCompleteListener(new PayToastDialog.IBuyAlbumCompleteListener() {
                                @Override
                                public void onSuccess() {
                                    //购买成功后重新获取专辑信息
                                    CAlbumInfoParam param = new CAlbumInfoParam();
                                    // After a purchase the album is fetched again, with entrance 1
                                    // and the same album id.
                                    param.setAlbum_id(AlbumInfoVO.getAlbum_id());
                                    //加载方式
                                    param.setEntrance(1);
                                    ActionController.postDate(
                                            kidsFragment,
                                            SDS_ALBUM_GET_ALBUM_INFO_WEB.class,
                                            param, new IResultListener() {

                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onSuccess(Object result) {
                                                    // This retry does not check buy_status and converts
                                                    // every program with status 2 (waiting).
                                                    CAlbumInfoResult AlbumInfoResult = (CAlbumInfoResult)result;
                                                    List<DownloadProgramVO> tempList = new ArrayList<DownloadProgramVO>();
                                                    if(AlbumInfoResult != null){
                                                        for(CProgramsVO currentProgram : AlbumInfoResult.getAlbumInfo()
                                                                .getProgramsList()){
                                                            DownloadProgramVO downloadProgramVO = new DownloadProgramVO();
                                                            UtilVO.initDownLoadProgram(downloadProgramVO,currentProgram);
                                                            downloadProgramVO.setStatus(2);
                                                            tempList.add(downloadProgramVO);
                                                        }
                                                        CDownLoadParam p = new CDownLoadParam();
                                                        DownloadAlbumVO downloadAlbumVO = new DownloadAlbumVO();
                                                        UtilVO.initDownLoadAlbumInfo(downloadAlbumVO,AlbumInfoResult.getAlbumInfo());
                                                        downloadAlbumVO.setProgramList(tempList);
                                                        p.setDownloadAlbumVO(downloadAlbumVO);
                                                        // Continues with the same save-then-start path as a
                                                        // normal album download.
                                                        startDownloadAlbum(p);
                                                    }
                                                    // Runs whether or not the result was null, so the
                                                    // dialog never stays open on this path.
                                                    kidsFragment.removeProgressDialog();
                                                }

                                                @Override
                                                public void onUserInvalid() {
                                                    kidsFragment.removeProgressDialog();
                                                }

                                                @Override
                                                public void onNetError() {
                                                    kidsFragment.removeProgressDialog();
                                                }

                                                @Override
                                                public void onConnectionError() {
                                                    kidsFragment.removeProgressDialog();
                                                }

                                                @Override
                                                public void onFailure(String result) {
                                                    kidsFragment.removeProgressDialog();
                                                }
                                            });
                                }
                            });
                            dialog.show();
                            // Leaves onSuccess without saving anything; the download only goes
                            // ahead through the purchase callback above.
                            return;
                        }
                        // UtilVO copies the program fields, and status 2 queues the program as
                        // waiting before the record is saved.
                        DownloadProgramVO downloadProgramVO = new DownloadProgramVO();
                        UtilVO.initDownLoadProgram(downloadProgramVO,currentProgram);
                        downloadProgramVO.setStatus(2);
                        tempList.add(downloadProgramVO);
                    }
                    // The album record is built from the same album info and holds every converted
                    // program, in the server's order.
                    CDownLoadParam p = new CDownLoadParam();
                    DownloadAlbumVO downloadAlbumVO = new DownloadAlbumVO();
                    UtilVO.initDownLoadAlbumInfo(downloadAlbumVO,r.getAlbumInfo());
                    downloadAlbumVO.setProgramList(tempList);
                    p.setDownloadAlbumVO(downloadAlbumVO);
                    startDownloadAlbum(p);
                }
            }

        }
    }


    /**
     * 保存下载信息后启动下载服务
     */

    public void startDownloadAlbum(CDownLoadParam p){
        // The elapsed time is measured from the startTime set by the latest
        // startDownloadAlbum(int), and is measured from 0 if that has never run.
        endTime = System.currentTimeMillis();
        System.out.println("数据封装 时间："+(endTime - startTime));
        // Saves the album and its programs through DownLoadManager; the service is started only
        // from the success callback.
        ActionController.postDate(
                kidsFragment,
                DownLoadManager.class,
                p,new DownLoadDBListener(p));
    }



    /**
     * Keeps the param so the same object that was saved is the one sent to DownLoadService.
     */
    class DownLoadDBListener extends BaseResultListener{

        private CDownLoadParam param;

        public DownLoadDBListener(CDownLoadParam p) {
            super(kidsFragment);
            this.param=p;
        }
        @Override
        public void onSuccess(Object result) {
            // 成功后启动下载服务
            downLoadService(param);
            // Closes the progress dialog opened in GetAlbumInfoesultListener.onStart.
            kidsFragment.removeProgressDialog();
            endTime = System.currentTimeMillis();
            System.out.println("下载总时间："+(endTime - startTime));
        }
    }

    /**
     * 启动下载服务 开始下载
     */
    public void downLoadService(CDownLoadParam p){
        // No null check on mContext, unlike pauseService.
        Intent downloadIntent = new Intent(kidsFragment.mContext, DownLoadService.class);
        // ACTION_DOWN tells DownLoadService to start downloading the programs in "Param";
        // pauseService sends ACTION_STOP with the same extra key.
        downloadIntent.putExtra("MSG", DownLoadService.ACTION_DOWN);
        downloadIntent.putExtra("Param", p);
        kidsFragment.mContext.startService(downloadIntent);
    }
    /**
     * 开始下载/继续下载整专辑
     * @param downloadAlbumVO 专辑列表
     */
    public void unPauseDownByAlbum(DownloadAlbumVO downloadAlbumVO){
        //修改每个子项的状态
        for(DownloadProgramVO downloadProgramVO:downloadAlbumVO.getProgramList()){
            // Sets status 2 (waiting) on the caller's objects, so the screen and the service
            // intent below both see it.
            downloadProgramVO.setStatus(2);
        }
        // The status update sends only the album id and status 2, with no program list, while the
        // service below gets the full album.
        DownloadAlbumVO tmp=new DownloadAlbumVO();
        tmp.setAlbum_id(downloadAlbumVO.getAlbum_id());
        tmp.setStatus(2);//状态改为等待
        CDownLoadParam p=new CDownLoadParam();
        p.setDownloadAlbumVO(tmp);
        //更改状态
        ActionController.postDate(kidsFragment, UpdateStatusManager.class, p, new BaseResultListener(kidsFragment));
        //启动下载服务
        CDownLoadParam pauseParam=new CDownLoadParam();
        // Uses the caller's album object, with its programs already set to waiting.
        pauseParam.setDownloadAlbumVO(downloadAlbumVO);
        downLoadService(pauseParam);
    }


    /**
     * 开始下载/继续下载单个节目
     */
    public void unPauseDownByProgram(DownloadProgramVO downloadProgramVO){
        //修改状态为等待
        downloadProgramVO.setStatus(2);
        // The single program is wrapped in an album that has no album id. The same param is used
        // for the status update and for the service request.
        CDownLoadParam p=new CDownLoadParam();
        DownloadAlbumVO downloadAlbumVO=new DownloadAlbumVO();
        List<DownloadProgramVO> list=new ArrayList<DownloadProgramVO>();
        list.add(downloadProgramVO);
        downloadAlbumVO.setProgramList(list);
        p.setDownloadAlbumVO(downloadAlbumVO);
        //更改单个状态
        ActionController.postDate(kidsFragment, UpdateStatusManager.class, p, new BaseResultListener(kidsFragment));
        //启动下载服务
        downLoadService(p);
    }




    /**
     * 暂停下载整专辑
     */
    public void pauseDownByAlbum(DownloadAlbumVO downloadAlbumVO){
        //修改每个子项的状态
        for(DownloadProgramVO downloadProgramVO:downloadAlbumVO.getProgramList()){
            // Sets status 3 (paused) on each program of the caller's album before the stop request
            // is sent.
            downloadProgramVO.setStatus(3);
        }
        DownloadAlbumVO tmp=new DownloadAlbumVO();
        // The update request holds only the album id and status 3; its program list is null.
        tmp.setProgramList(null);
        tmp.setAlbum_id(downloadAlbumVO.getAlbum_id());
        tmp.setStatus(3);//状态改为暂停
        CDownLoadParam p=new CDownLoadParam();
        p.setDownloadAlbumVO(tmp);
        //更改状态
        ActionController.postDate(kidsFragment, UpdateStatusManager.class, p, new BaseResultListener(kidsFragment));
        //暂停服务
        CDownLoadParam pauseParam=new CDownLoadParam();
        pauseParam.setDownloadAlbumVO(downloadAlbumVO);
        // ACTION_STOP is sent with the full album so the service knows which programs to stop.
        pauseService(pauseParam);
    }


    /**
     * 暂停下载单个节目
     */
    public void pauseDownByProgram(DownloadProgramVO downloadProgramVO){
        //修改状态为暂停
        downloadProgramVO.setStatus(3);

        // Wraps the program the same way as unPauseDownByProgram; it is also the pause step used
        // for download errors in DownloadReceiver.
        CDownLoadParam p=new CDownLoadParam();
        DownloadAlbumVO downloadAlbumVO=new DownloadAlbumVO();
        List<DownloadProgramVO> list=new ArrayList<DownloadProgramVO>();
        list.add(downloadProgramVO);
        downloadAlbumVO.setProgramList(list);
        p.setDownloadAlbumVO(downloadAlbumVO);
        //更改单个状态
        ActionController.postDate(kidsFragment, UpdateStatusManager.class, p, new BaseResultListener(kidsFragment));
        //暂停服务
        pauseService(p);
    }



    /**
     * 通知下载服务暂停
     */
    public void pauseService(CDownLoadParam p){
        // With no context, no intent is sent and only diagnostics are printed, so the service
        // keeps running the affected downloads.
        if(kidsFragment.mContext==null){
            System.out.println("kidsFragment.mContext========"+kidsFragment.mContext);
            System.out.println("kidsFragment.mContext========"+kidsFragment.toString());
        }else{
            Intent downloadIntent = new Intent(kidsFragment.mContext, DownLoadService.class);
            // Delete methods also call this method so the service stops any transfer whose record
            // is being removed.
            downloadIntent.putExtra("MSG", DownLoadService.ACTION_STOP);
            downloadIntent.putExtra("Param", p);
            kidsFragment.mContext.startService(downloadIntent);
        }
    }

    /**
     * 停止下载服务
     */
    public void stopService(){
        // Stops the whole service without an action extra, ending every download rather than a
        // chosen album or program.
        Intent downloadIntent = new Intent(kidsFragment.mContext, DownLoadService.class);
        kidsFragment.mContext.stopService(downloadIntent);
    }


    /**
     * 根据专辑进行删除
     */
    public void deleteDownByAlbum(DownloadAlbumVO downloadAlbumVO){

        // The same param, holding the caller's album and its programs, is used for the record
        // delete and for the stop request. The delete is posted first.
        CDownLoadParam pauseParam=new CDownLoadParam();
        pauseParam.setDownloadAlbumVO(downloadAlbumVO);
        //删除记录
        ActionController.postDate(kidsFragment, DeleteAlbumDownLoadManager.class, pauseParam, new BaseResultListener(kidsFragment));
        //暂停服务
        pauseService(pauseParam);
    }
    /**
     * Unlike the pause and resume wrappers, this one sets the album id, taken from the program
     * itself.
     */
    public void deleteDownBySection(DownloadProgramVO downloadProgramVO){
        List<DownloadProgramVO> list=new ArrayList<DownloadProgramVO>();
        list.add(downloadProgramVO);
        DownloadAlbumVO downloadAlbumVO=new DownloadAlbumVO();
        downloadAlbumVO.setAlbum_id(downloadProgramVO.getAlbum_id());
        downloadAlbumVO.setProgramList(list);
        CDownLoadParam p=new CDownLoadParam();
        p.setDownloadAlbumVO(downloadAlbumVO);
        //删除记录
        ActionController.postDate(kidsFragment, DeleteSectionDownLoadManager.class, p, new BaseResultListener(kidsFragment));
        // The stop request carries the same one-program album as the delete.
        pauseService(p);
    }

    /**
     * 批量删除
     */
     public void deleteDownBySectionList(List<DownloadProgramVO> list){
        // The list must not be empty: the album id is read from its first entry, and all entries
        // are treated as belonging to that album.
        DownloadAlbumVO downloadAlbumVO=new DownloadAlbumVO();
        downloadAlbumVO.setAlbum_id(list.get(0).getAlbum_id());
        downloadAlbumVO.setProgramList(list);
        CDownLoadParam p=new CDownLoadParam();
        p.setDownloadAlbumVO(downloadAlbumVO);
        //删除记录
        ActionController.postDate(kidsFragment, DeleteSectionDownLoadManager.class, p, new BaseResultListener(kidsFragment));
        // One stop request covers every program in the list.
        pauseService(p);
    }


    /**
     * 完成下载后 改变状态为完成下载
     */
    private void completeDown(DownloadProgramVO downloadProgramVO){
        // Called from DownloadReceiver only after status 4 has been set on the program, so only
        // that status is persisted.
        CDownLoadParam p=new CDownLoadParam();
        DownloadAlbumVO downloadAlbumVO=new DownloadAlbumVO();
        List<DownloadProgramVO> list=new ArrayList<DownloadProgramVO>();
        list.add(downloadProgramVO);
        downloadAlbumVO.setProgramList(list);
        p.setDownloadAlbumVO(downloadAlbumVO);
        //更改单个状态
        ActionController.postDate(kidsFragment, UpdateStatusManager.class, p, new BaseResultListener(kidsFragment));
    }





    /**
     * 更新已下载的大小
     */
    private void updateCompleteSize(DownloadProgramVO downloadProgramVO) {
        // Unlike the status updates, this sets the program directly on the param without an album
        // wrapper. It is called for every completion broadcast, including partial ones.
        CDownLoadParam p = new CDownLoadParam();
        p.setDownloadProgramVO(downloadProgramVO);
        ActionController.postDate(kidsFragment, UpdateCompleteSizeManager.class, p, new BaseResultListener(kidsFragment));
    }

    /**
     * 更新文件大小
     */
    private void updateFileSize(DownloadProgramVO downloadProgramVO) {
        // Called on the start broadcast, after status 1 is set, to save the file size the service
        // reported.
        CDownLoadParam p = new CDownLoadParam();
        p.setDownloadProgramVO(downloadProgramVO);
        ActionController.postDate(kidsFragment, UpdateFileSizeManager.class, p, new BaseResultListener(kidsFragment));
    }


}
