/*
 * Shows an album's programs as a list that marks the playing row, reflects each program's purchase
 * and download state, and starts, pauses or resumes downloads. A map from program id string to
 * DownloadProgramVO is the shared state: the constructor fills it from the controller's stored
 * downloads, receiver callbacks update single entries, and getView reads it for every row. Taps on
 * a row, its download mark or its check box all go to one listener, which finds the program
 * through the view's tag. Multi-choice mode collects programs in a selection list that
 * ensureMultiChoice turns into one album download request.
 */
package com.telrador.sds.client.play.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrador.kids.base.vo.client.album.CAlbumInfoVO;
import com.telrador.kids.base.vo.client.album.CProgramsVO;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.download.controller.DownLoadController;
import com.telrador.sds.client.download.vo.CDownLoadParam;
import com.telrador.sds.client.download.vo.CDownLoadResult;
import com.telrador.sds.client.download.vo.DownloadAlbumVO;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.utils.UtilDateFormat;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.utils.UtilVO;
import com.telrador.sds.client.view.CircleProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SectionListAdapter extends BaseAdapter {
    /**
     * One listener instance is shared by every row; it tells rows apart by view id and by the
     * program stored in each view's tag.
     */
    private SectionAdapterClickListener clickListener;
    private PlayPagerFragment fragment;
    private CAlbumInfoVO albumInfo;
    private List<CProgramsVO> list;
    private DownLoadController downLoadController;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Programs ticked in multi-choice mode; getView derives each check box state from membership
     * here, compared with equals.
     */
    private ArrayList<CProgramsVO> downloadList = new ArrayList<CProgramsVO>();
    private boolean multiChoiceIsOn = false;
    /**
     * Keyed by String.valueOf(program id), so lookups must convert the int id the same way; a
     * key's presence alone hides the row's check box and shows download progress.
     */
    private Map<String, DownloadProgramVO> downStatusMap = new TreeMap<>();
    private ItemClickCallBack itemClickCallBack;

    public SectionListAdapter(PlayPagerFragment fragment, CAlbumInfoVO albumInfo) {
        this.fragment = fragment;
        this.albumInfo = albumInfo;
        this.downLoadController = new DownLoadController(fragment);
        this.clickListener = new SectionAdapterClickListener();
        // Loads the downloads already recorded for this album id; setDownStatusMap then replaces
        // the whole map with the result.
        this.downLoadController.getDownLoading(albumInfo.getAlbum_id(), new DownLoadController.IDownLoadResultListener() {
            @Override
            public void onSuccess(Object result) {
                CDownLoadResult r = (CDownLoadResult) result;
                List<DownloadProgramVO> downloadProgramVOList = r.getDownloadProgramList();
                setDownStatusMap(downloadProgramVOList);
            }
        });
        // The receiver is initialised before its listener is attached; each callback below passes
        // a DownloadProgramVO that is stored under its program id and triggers a redraw.
        this.downLoadController.initDownloadReceiver();
        this.downLoadController.setDownloadReceiverListener(new DownLoadController.IDownloadReceiverListener() {
            @Override
            public void onStart(Object result) {
                DownloadProgramVO vo = (DownloadProgramVO) result;
                putDownStatusMap(vo);
            }

            @Override
            public void onComplete(Object result) {
                DownloadProgramVO vo = (DownloadProgramVO) result;
                putDownStatusMap(vo);
            }

            @Override
            public void onProgress(Object result) {
                DownloadProgramVO vo = (DownloadProgramVO) result;
                // Progress events only update programs already in the map whose status is not 3,
                // so a progress event cannot overwrite a status-3 entry, and events for unknown
                // programs are dropped; accepted ones are forced to status 1.
                DownloadProgramVO tempVO = downStatusMap.get(String.valueOf(vo.getProgram_id()));
                if (tempVO != null && tempVO.getStatus() != 3) {
                    vo.setStatus(1);
                    putDownStatusMap(vo);
                }
            }

            @Override
            public void onError(Object result) {
                DownloadProgramVO vo = (DownloadProgramVO) result;
                putDownStatusMap(vo);
            }

            @Override
            public void onListChanged() {

            }
        });
    }

    /**
     * Replaces the map wholesale rather than merging, and hands every entry with status 1 or 2
     * back to downLoadService before redrawing. For example, entries with statuses 1, 3 and 4
     * yield a map of three and a service list of one.
     */
    public void setDownStatusMap(List<DownloadProgramVO> downloadArticleList) {
        Map<String, DownloadProgramVO> map = new HashMap<>();
        List<DownloadProgramVO> tempList = new ArrayList<>();
        for (DownloadProgramVO vo : downloadArticleList) {
            map.put(String.valueOf(vo.getProgram_id()), vo);
            if (vo.getStatus() == 1 || vo.getStatus() == 2) {
                tempList.add(vo);
            }
        }
        this.downStatusMap = map;
        CDownLoadParam p = new CDownLoadParam();
        DownloadAlbumVO downloadAlbumVO = new DownloadAlbumVO();
        downloadAlbumVO.setProgramList(tempList);
        p.setDownloadAlbumVO(downloadAlbumVO);
        downLoadController.downLoadService(p);
        markDown();
        notifyDataSetChanged();
    }

    public void putDownStatusMap(DownloadProgramVO vo) {
        // The map may have been nulled by UnRegisterReceiver, so it is re-created before storing.
        if (this.downStatusMap == null) {
            this.downStatusMap = new TreeMap<>();
        }
        this.downStatusMap.put(String.valueOf(vo.getProgram_id()), vo);
        markDown();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setList is called, shows as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view state below is set on each call rather than only at
        // inflation.
        final CProgramsVO currProgram = list.get(position);
        Viewhold holder;
        if (convertView == null) {
            holder = new Viewhold();
            convertView = LayoutInflater.from(fragment.mContext).inflate(R.layout.play_item_section_list, null);
            holder.currentPlayMark = convertView.findViewById(R.id.v_play_item_section_currentplaymark);
            holder.sectionName = (TextView) convertView.findViewById(R.id.tv_play_item_section_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_play_item_section_time);
            holder.size = (TextView) convertView.findViewById(R.id.tv_play_item_section_size);
            holder.gallery = (ImageView) convertView.findViewById(R.id.iv_play_item_section_gallery);
            holder.document = (ImageView) convertView.findViewById(R.id.iv_play_item_section_document);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_play_item_section_cover);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_play_item_section_check_box);
            holder.downMark = (ImageView) convertView.findViewById(R.id.iv_play_item_section_down_mark);
            holder.circleProgress = (CircleProgress) convertView.findViewById(R.id.cp_play_item_section_circle_progress);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_play_item_section_parent_layout);
            convertView.setTag(holder);
            // Listeners are attached once per inflated view; the program they act on comes from
            // the tags set further down on every bind.
            holder.itemLayout.setOnClickListener(clickListener);
            holder.downMark.setOnClickListener(clickListener);
            holder.checkBox.setOnClickListener(clickListener);
        } else {
            holder = (Viewhold) convertView.getTag();
        }

        // The playing position counts only when the playing album id equals the fragment's scan
        // id; otherwise -1 stands for no playing row from this album.
        int playingPosition = -1;
        if (StaticConstant.getPlayingVO().getAlbumID() == fragment.getScanID()) {
            playingPosition = AppData.position;
        }
        // Program indexes are 1-based while AppData.position is 0-based, so index 3 matches
        // position 2.
        if (playingPosition == currProgram.getPrograms_index() - 1) {
            holder.currentPlayMark.setVisibility(View.GONE);
            holder.sectionName.setTextColor(fragment.mContext.getResources().getColor(R.color.cf0ce12));
            holder.time.setTextColor(fragment.mContext.getResources().getColor(R.color.cf0ce12));
            holder.size.setTextColor(fragment.mContext.getResources().getColor(R.color.cf0ce12));
        } else {
            holder.currentPlayMark.setVisibility(View.GONE);
            holder.sectionName.setTextColor(fragment.mContext.getResources().getColor(R.color.white));
            holder.time.setTextColor(fragment.mContext.getResources().getColor(R.color.white));
            holder.size.setTextColor(fragment.mContext.getResources().getColor(R.color.white));
        }

        // Tagging each clickable view with the current program keeps clicks correct after a view
        // is recycled for another row.
        holder.itemLayout.setTag(currProgram);
        holder.downMark.setTag(currProgram);
        holder.checkBox.setTag(currProgram);
        holder.sectionName.setText(currProgram.getPrograms_name());
        holder.time.setText("时长: " + UtilDateFormat.transformToTimeSECStr(currProgram.getDuration()));
        // The stored file size is multiplied by 1024 as a long before formatting, so 300 becomes
        // 307200; the long keeps large sizes from overflowing int.
        holder.size.setText("文件: " + UtilFileManage.fileSizeFormat(currProgram.getFilesize() * 1024L));
        String cover_path;
        // The program's first picture is the cover when it has one; otherwise the album cover is
        // used.
        if (currProgram.getPicList() != null && currProgram.getPicList().size() > 0) {
            cover_path = currProgram.getPicList().get(0);
        } else {
            cover_path = albumInfo.getCover();
        }
        imageLoader.displayImage(cover_path, holder.cover, fragment.getProgramImageOptions());
        // Clears progress left by the row this view showed before; download entries below set the
        // real value.
        holder.circleProgress.setMainProgress(0);
        if (currProgram.getPicList() == null || currProgram.getPicList().size() == 0) {
            holder.gallery.setVisibility(View.GONE);
        } else {
            holder.gallery.setVisibility(View.VISIBLE);
        }
        if (currProgram.getPrograms_content() == null || currProgram.getPrograms_content().length() == 0) {
            holder.document.setVisibility(View.GONE);
        } else {
            holder.document.setVisibility(View.VISIBLE);
        }
        // 设置下载按钮
        switch (list.get(position).getBuy_status()) {
            // Buy status 0 and unknown values show the locked mark, 1 to 3 the unlocked mark and 4
            // the null_back background; this is only the default, since a download entry below
            // replaces the mark.
            case 0:
                holder.circleProgress.setVisibility(View.GONE);
                holder.downMark.setBackgroundResource(R.drawable.play_view_section_locked);
                break;
            case 1:
                holder.circleProgress.setVisibility(View.GONE);
                holder.downMark.setBackgroundResource(R.drawable.play_view_section_unlock);
                break;
            case 2:
                holder.circleProgress.setVisibility(View.GONE);
                holder.downMark.setBackgroundResource(R.drawable.play_view_section_unlock);
                break;
            case 3:
                holder.circleProgress.setVisibility(View.GONE);
                holder.downMark.setBackgroundResource(R.drawable.play_view_section_unlock);
                break;
            case 4:
                holder.circleProgress.setVisibility(View.GONE);
                holder.downMark.setBackgroundResource(R.drawable.null_back);
                break;
            default:
                holder.circleProgress.setVisibility(View.GONE);
                holder.downMark.setBackgroundResource(R.drawable.play_view_section_locked);
                break;
        }
        DownloadProgramVO tempDown;
        // A program in the download map always shows its mark and progress and never its check
        // box, so already queued programs cannot be ticked again.
        if ((tempDown = downStatusMap.get(String.valueOf(currProgram.getPrograms_id()))) != null) {
            holder.circleProgress.setVisibility(View.VISIBLE);
            holder.downMark.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            int percent = 0;
            if (tempDown.getFileSize() > 0) {
                // Computed in double before truncating: 512 of 2048 gives 0.25 times 100, which is
                // 25; a zero or negative file size leaves 0 instead of dividing by zero.
                percent = (int) ((double) tempDown.getCompleteSize() / tempDown.getFileSize() * 100);
            }
            holder.circleProgress.setMainProgress(percent);
            // Status 4 hides the progress ring; statuses outside 1 to 4 keep the ring with the
            // buy-status mark chosen above.
            switch (tempDown.getStatus()) {
                case 1:
                    holder.circleProgress.setVisibility(View.VISIBLE);
                    holder.downMark.setBackgroundResource(R.drawable.section_list_download_downloading_bn);
                    break;
                case 2:
                    holder.circleProgress.setVisibility(View.VISIBLE);
                    holder.downMark.setBackgroundResource(R.drawable.section_list_download_time_bn);
                    break;
                case 3:
                    holder.circleProgress.setVisibility(View.VISIBLE);
                    holder.downMark.setBackgroundResource(R.drawable.section_list_download_pause_bn);
                    break;
                case 4:
                    holder.downMark.setBackgroundResource(R.drawable.section_list_download_finish_bn);
                    holder.circleProgress.setVisibility(View.GONE);
                    break;
            }
        } else if (multiChoiceIsOn) {
            holder.downMark.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.downMark.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
        }

        // Runs after the branches above and decides the final checked state, so a selected program
        // stays ticked when its row is redrawn.
        if (downloadList.contains(currProgram)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    /**
     * 节目下载方法
     */
    public void downLoadProgram(CProgramsVO currProgram) {
        DownloadProgramVO tempDown;
        // Without a download entry a tap only asks to buy, and only when buy status is 1 or less;
        // higher statuses do nothing here.
        if ((tempDown = downStatusMap.get(String.valueOf(currProgram.getPrograms_id()))) == null) {
            int buy_status = currProgram.getBuy_status();
            if (buy_status <= 1) {
                // 去购买
                fragment.notifyToBuy();
            }
        } else {
            // The entry held in the map is changed in place: status 1 or 2 becomes 3 through
            // pauseDownByProgram, 3 becomes 2 through unPauseDownByProgram, and 4 is left
            // unchanged.
            if (tempDown.getStatus() != 4) {
                if (tempDown.getStatus() == 1) {
                    tempDown.setStatus(3);
                    downLoadController.pauseDownByProgram(tempDown);
                } else if (tempDown.getStatus() == 3) {
                    tempDown.setStatus(2);
                    downLoadController.unPauseDownByProgram(tempDown);
                } else if (tempDown.getStatus() == 2) {
                    tempDown.setStatus(3);
                    downLoadController.pauseDownByProgram(tempDown);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each program gets a fresh DownloadProgramVO with status 2 that goes into the map before the
     * controller starts, so rows show the queued state on the next redraw without waiting for a
     * receiver event.
     */
    public void downLoadProgramList(List<CProgramsVO> programList) {
        CDownLoadParam param = new CDownLoadParam();
        DownloadAlbumVO downloadAlbumVO = new DownloadAlbumVO();
        // This local list shadows the selection field; the controller receives these new objects,
        // not the selection list.
        List<DownloadProgramVO> downloadList = new ArrayList<>();
        UtilVO.initDownLoadAlbumInfo(downloadAlbumVO, albumInfo);
        for (CProgramsVO program : programList) {
            DownloadProgramVO downloadProgramVO = new DownloadProgramVO();
            UtilVO.initDownLoadProgram(downloadProgramVO, program);
            downloadProgramVO.setStatus(2);
            downStatusMap.put(String.valueOf(program.getPrograms_id()), downloadProgramVO);
            downloadList.add(downloadProgramVO);
        }
        downloadAlbumVO.setProgramList(downloadList);
        param.setDownloadAlbumVO(downloadAlbumVO);
        downLoadController.startDownloadAlbum(param);
        notifyDataSetChanged();
    }

    /**
     * 展示多选列表
     */
    public void showMultiChoice() {
        multiChoiceIsOn = true;
        notifyDataSetChanged();
    }

    /**
     * 取消多选列表
     */
    public void cancleMultiChoice() {
        multiChoiceIsOn = false;
        downloadList.clear();
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Selects only programs absent from the download map, replacing any earlier selection.
        downloadList.clear();
        for (CProgramsVO vo : list) {
            if (downStatusMap.get(String.valueOf(vo.getPrograms_id())) == null) {
                downloadList.add(vo);
            }
        }
        notifyDataSetChanged();
    }

    public void ensureMultiChoice() {
        for (CProgramsVO program : downloadList) {
            // One selected program with buy status below 1 stops the whole batch: the buy prompt
            // is shown and both the selection and multi-choice mode are kept.
            if (program.getBuy_status() < 1) {
                fragment.notifyToBuy();
                return;
            }
        }
        multiChoiceIsOn = false;
        notifyDataSetChanged();
        // The download is requested from the selection before it is cleared; clearing first would
        // send an empty list.
        downLoadProgramList(downloadList);
        downloadList.clear();
    }

    public void setMap(Map<String, DownloadProgramVO> map) {
        // Swaps the map without a redraw; callers must refresh the list themselves.
        this.downStatusMap = map;
    }

    public void setList(List<CProgramsVO> showList) {
        this.list = showList;
        notifyDataSetChanged();
    }

    public Map<String, DownloadProgramVO> getDownStatusMap() {
        return downStatusMap;
    }

    public class SectionAdapterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_play_item_section_parent_layout:
                    CProgramsVO programLO = (CProgramsVO) v.getTag();
                    // Same 1-based to 0-based conversion as in getView; this position is stored in
                    // AppData.position and passed to playFromSection.
                    int position = programLO.getPrograms_index() - 1;
                    // 判断当前是否拥有节目
                    if (programLO.getBuy_status() > 1) {
                        // 选择了某个节目开始播放
                        // 设置当前正在播放的节目
                        AppData.position = position;
                        fragment.playFromSection(position);
                        markDown();
                        // 通知适配器刷新数据
                        notifyDataSetChanged();
                    } else {
                        fragment.notifyToBuy();
                    }
                    // Called for both playable and locked rows with the position modulo 20, so
                    // position 45 is passed as 5.
                    if (itemClickCallBack != null) {
                        itemClickCallBack.callBack(position % 20);
                    }
                    break;
                case R.id.cb_play_item_section_check_box:
                    CProgramsVO programCB = (CProgramsVO) v.getTag();
                    CheckBox view = (CheckBox) v;
                    // The check box has already toggled when onClick runs, so its checked state is
                    // the user's new choice.
                    if (view.isChecked()) {
                        if (!downloadList.contains(programCB)) {
                            downloadList.add(programCB);
                        }
                    } else {
                        if (downloadList.contains(programCB)) {
                            downloadList.remove(programCB);
                        }
                    }
                    // The fragment's action switches to ensure once anything is selected and back
                    // to choose-all when the selection is empty.
                    if (downloadList.size() > 0) {
                        fragment.setEnsureStatus();
                    } else {
                        fragment.setChooseAllStatus();
                    }
                    break;
                case R.id.iv_play_item_section_down_mark:
                    CProgramsVO programMK = (CProgramsVO) v.getTag();
                    SectionListAdapter.this.downLoadProgram(programMK);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops the receiver and drops the controller, listener, selection and map; afterwards the
     * selection and map are null, so this belongs at the end of the adapter's life, though
     * putDownStatusMap re-creates the map if a late event arrives.
     */
    public void UnRegisterReceiver() {
        if (downLoadController != null) {
            downLoadController.onStopReceive();
        }
        downLoadController = null;
        clickListener = null;
        downloadList.clear();
        downloadList = null;
        downStatusMap.clear();
        downStatusMap = null;
    }

    /**
     * Sends the MARKCURRENTPROGRAMHASDOWN broadcast every time; the first extra is omitted when
     * the album has no programs or its first program has no download entry.
     */
    public void markDown() {

        Intent intent = new Intent("MARKCURRENTPROGRAMHASDOWN");
        // 是否正在听第一集
        if (albumInfo != null && albumInfo.getProgramsList() != null && albumInfo.getProgramsList().size() > 0) {
            int first = albumInfo.getProgramsList().get(0).getPrograms_id();
            DownloadProgramVO down = downStatusMap.get(String.valueOf(first));
            if (down != null) {
                // With the first program in the map the flag starts true; if this album is playing
                // it is recomputed from the program at AppData.position, being true only when that
                // program also has an entry.
                intent.putExtra("first", true);

                if (StaticConstant.getPlayingVO().getAlbumID() == fragment.getScanID()) {
                    intent.putExtra("first", false);
                    CProgramsVO program = albumInfo.getProgramsList().get(AppData.position);
                    DownloadProgramVO data = downStatusMap.get(String.valueOf(program.getPrograms_id()));
                    if (data != null) {
                        intent.putExtra("first", true);
                    }
                }
            }
        }
        fragment.mContext.sendBroadcast(intent);

    }

    public void setAlbumInfo(CAlbumInfoVO albumInfo) {
        this.albumInfo = albumInfo;
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    class Viewhold {
        public CircleProgress circleProgress;
        public View currentPlayMark;
        public TextView sectionName;
        public TextView time;
        public ImageView gallery;
        public ImageView document;
        public ImageView cover;
        public TextView size;
        public CheckBox checkBox;
        public ImageView downMark;
        public RelativeLayout itemLayout;
        public Integer position;
    }

    public interface ItemClickCallBack {
        void callBack(int position);
    }

    public ItemClickCallBack getItemClickCallBack() {
        return itemClickCallBack;
    }

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }

}
