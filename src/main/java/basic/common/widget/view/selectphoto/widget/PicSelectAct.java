/*
 * Lets the user pick photos from local albums, or take a new one with the camera, and hands the
 * choice back to the caller through setResult. Once the storage permission is granted, a
 * background thread queries albums from ImageProvider and posts them to albumHandler. That handler
 * builds a recent-images album, gives it to the grid adapter and creates the album popup. The grid
 * reports checks through selectionListener, which keeps selectedImages and the button counters in
 * step, while countSource lets the adapter read doneCount. Results leave through the Done button,
 * the camera result (request code 1) or a result with request code 2 that carries a path.
 */
package basic.common.widget.view.selectphoto.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.util.DeviceUtil;
import basic.common.util.ImageLoaderHelper;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.Topbar;
import basic.common.widget.view.previewphoto.widget.ImageBrowserAct;
import basic.common.widget.view.selectphoto.provider.ImageProvider;
import basic.common.widget.view.selectphoto.entity.AlbumBean;
import basic.common.widget.view.selectphoto.entity.ImageBean;
import basic.common.widget.view.selectphoto.view.MyImageView;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.config.AdCodeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 本地相册
 */
public class PicSelectAct extends AbsBaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 预览按钮
	 */
	TextView previewButton;
	TextView editButton;
	/**
	 * 相册按钮
	 */
	TextView albumButton;
	GridView childGrid;
	/**
	 * Shows currentAlbum; it gets its album from albumHandler or from the popup list, and reports
	 * checks back through selectionListener.
	 */
	ImageGridAdapter adapter;
	List<AlbumBean> albums;
	AlbumBean currentAlbum;
	/**
	 * These are set just before the camera is launched and read again in onActivityResult for
	 * request code 1 to rebuild the saved file path, so they must still hold their values when the
	 * result arrives.
	 */
	String cameraFileName;
	String cameraDirPath;
	/**
	 * [右上角的已选中张数]
	 */
	int doneCount = 0;
	/**
	 * 相册弹窗高度
	 */
	int popupHeight = 0;
	/**
	 * Stays null until albumHandler receives a non-empty album list, so until then the album
	 * button does nothing.
	 */
	PopupWindow albumPopup;
	/**
	 * [用来存储选择的图片的集合]
	 */
	ArrayList<ImageBean> selectedImages = new ArrayList<ImageBean>();
	/**
	 * [顶部导航]
	 */
	private Topbar topbar;
	ImageProvider imageProvider = new ImageProvider();// 图片提供者
	private boolean showCamera = false;// 默认不显示相机
	private int limitNum = 9;// 默认9张
	private boolean showGif;// 默认不显示gif
	private boolean showFace;// 是否是显示表情
	// 选择框[选择原图]
	private CheckBox originalCheck;

	@Override
	protected void parseIntent(Bundle extras) {
		// Without extras, all four flags keep their field defaults; the gif and face flags are
		// read from getIntent() rather than from the bundle passed in.
		if (extras != null) {
			showCamera = extras.getBoolean("isShowCamera", false);// 默认不显示相机
			limitNum = extras.getInt("limitNum", 9);// 默认9张
			showGif=getIntent().getBooleanExtra("isShowGif", false);//默认不显示gif
			showFace=getIntent().getBooleanExtra("isFace", false);//默认不是显示表情
		}
	}

	@Override
	protected void initView(View view) {
		originalCheck=(CheckBox)findView(R.id.original_pic_btn);
		topbar = (Topbar) findViewById(R.id.topbar);
		albumButton = (TextView) findViewById(R.id.album);
		previewButton = (TextView) findViewById(R.id.preview);
		editButton = (TextView) findViewById(R.id.edit);
		topbar.setTitle("选择图片");
		// Starts as a plain label; selectionListener relabels it with the current count each time
		// the selection changes.
		topbar.setRightButton("完成", 4);// 显示完成控件
		topbar.setmListener(new Topbar.OnTopbarClickListener() {

			@Override
			public void onLeftClick(View v) {
				finish();
			}

			@Override
			public void onCenterClick(View v) {
			}

			@Override
			public void onRightClick(View v) {
				// Face mode returns only the first selected path, and only when that file is at
				// most 1 MB; otherwise the capped image list, the path list and the original-size
				// flag are returned.
				if (showFace) {
					if (getSelectedPaths().isEmpty()) {// 未选图片
						return;
					}
					File file=new File(getSelectedPaths().get(0).toString());
					long size = 0;
					// available() on a freshly opened stream is taken as the file size; a missing
					// file is created empty instead, so its size stays 0 and it passes the size
					// check.
					try {
						if (file.exists()) {
							
							FileInputStream fis = new FileInputStream(file);
							size = fis.available();
							fis.close();
						}else{
							file.createNewFile();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Example: 1,572,864 bytes / 1024 / 1024 = 1.5, which is over 1, so the toast
					// is shown and nothing is returned.
					double sizeValue = (double)size / 1024 / 1024;//回传图片的大小,文件大小单位换算B->MB
					if(sizeValue>1){
						Toast.makeText(activity, "The added expression should not be greater than 1M", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.putExtra("url", file.getPath());
						setResult(RESULT_OK, intent);
						finish();
					}
					
				}else {
				
					// getSelectedImages caps the list at AdCodeConfig.maxSelectNum, so any entries
					// past that cap are not returned.
					List<ImageBean> images = getSelectedImages();
					Intent intent = new Intent();
					intent.putExtra("images", (Serializable) images);
					intent.putExtra("images_strlist", getSelectedPaths());
					intent.putExtra("isSelectedOriginal", originalCheck.isChecked());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// The edit button is hidden; its click handler below only checks how many images are
		// selected.
		editButton.setVisibility(View.INVISIBLE);

		originalCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateOriginalText();
			}
		});
		previewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(PicSelectAct.this,
						ImageBrowserAct.class);
				// A new list is filled, so the browser gets the selection as it stands at click
				// time rather than the live selectedImages list.
				List<ImageBean> images = new ArrayList<ImageBean>();
				images.addAll(selectedImages);
				intent.putExtra("images", (Serializable) images);// 图片集合
				intent.putExtra("position",0);//position
				intent.putExtra("isdel",false);//isdel
				intent.putExtra("iscomment", true);//iscomment
				
				if (images.size() > 0) {
					// onActivityResult acts only on request codes 1 and 2, so the result of this
					// request goes through super alone.
					startActivityForResult(intent, 1110);
				} else {
					Toast.makeText(getApplicationContext(), "请至少选择一张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (selectedImages.size() == 0) {
					Toast.makeText(PicSelectAct.this, "请选择一张照片", Toast.LENGTH_SHORT).show();
					return;
				}
				if (selectedImages.size() > 1) {
					Toast.makeText(PicSelectAct.this, "只能选择一张照片", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		albumButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// While popupLocked is false, the popup opens just below the status bar and the
				// window is dimmed to 0.3 alpha, which the popup's dismiss listener sets back to
				// 1; otherwise an open popup is dismissed.
				if (popupLocked == false) {
					if (albumPopup != null) {
						popupHeight = getWindow().getDecorView().getHeight()
								- DeviceUtil.getStatusBarHeight(PicSelectAct.this);
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 0.3f;
						getWindow().setAttributes(lp);
						albumPopup.showAtLocation((View) findViewById(android.R.id.content),
								Gravity.NO_GRAVITY, 0,
								DeviceUtil.getStatusBarHeight(PicSelectAct.this));
					}
				} else {
					if (albumPopup != null) {
						albumPopup.dismiss();
					}
				}
			}
		});
		childGrid = (GridView) findViewById(R.id.child_grid);
		// countSource and selectionListener are instance fields initialised when the object is
		// constructed, so they already exist here even though they are declared further down.
		adapter = new ImageGridAdapter(this, childGrid, countSource);
		adapter.setShowCamera(showCamera);
		childGrid.setAdapter(adapter);
		adapter.setSelectionListener(selectionListener);
		// Albums are loaded only after this request's result reaches handlePermissionResult.
		requestStoragePermission();
		childGrid.setOnItemClickListener(this);
	}
	private void requestCameraPermission() {
		String state = Environment.getExternalStorageState();
		// The camera writes its file to external storage, so it is offered only when that storage
		// is mounted, and camera and write permission are asked for together.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			requestPermissions(
					new PERMISSION[] { PERMISSION.CAMERA,
							PERMISSION.WRITE_EXTERNAL_STORAGE });
		} else {
			Toast.makeText(PicSelectAct.this, "未检测到CDcard，拍照不可用!",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean handlePermissionResult(int requestCode, PERMISSION[] permissions,
			boolean[] grantResults) {
		// The base class handles the result first; a true return means it has consumed it.
		if (super.handlePermissionResult(requestCode, permissions, grantResults)) {
			return true;
		}
		// The branch is chosen from the first permission and its grant only: the camera request
		// lists CAMERA first, and the storage request lists WRITE_EXTERNAL_STORAGE alone.
		if (permissions[0] == PERMISSION.CAMERA) {
			if (grantResults[0]) {

				// The name is kept in a field because onActivityResult does not read the returned
				// data for request code 1; it rebuilds the path from cameraDirPath and
				// cameraFileName.
				cameraFileName = createPhotoFileName();

				System.out.println(Environment.getExternalStorageDirectory()
						.toString());
				System.out.println(Environment.getExternalStorageDirectory()
						.getAbsolutePath());

				cameraDirPath = Environment.getExternalStorageDirectory()
						.getPath() + AdCodeConfig.getImageDir();
				File file = new File(cameraDirPath);

				// mkdirs also creates any missing parent folders before the camera writes into the
				// directory.
				if (!file.exists())
					file.mkdirs();

				File jpg = new File(file, cameraFileName + ".jpg");
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT tells the capture activity which file to write the photo to.
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(jpg));
				startActivityForResult(i, 1);

			}

		}

		if (permissions[0] == PERMISSION.WRITE_EXTERNAL_STORAGE) {
			if (grantResults[0]) {
				// The album query runs off the main thread; its result goes to albumHandler, which
				// handles it on the thread that created the handler, the activity's thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = albumHandler.obtainMessage();
						msg.what = 4097;
						msg.obj = imageProvider.queryAlbums(showGif,showCamera);
						msg.sendToTarget();
					}
				}).start();
			} else {
				// Without storage access there are no albums to show, so the picker closes.
				finish();
			}
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("..." + requestCode + ".." + resultCode + "..."
				+ data);
		
		// On success from the camera, the captured file is returned in the same extras as a normal
		// selection, except that isSelectedOriginal is left out.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				List<ImageBean> images = new ArrayList<ImageBean>();
				ImageBean bean = new ImageBean(null, 0, null, cameraDirPath
						+ "/" + cameraFileName + ".jpg", false);
				images.add(bean);

				Intent intent = new Intent();
				intent.putExtra("images", (Serializable) images);
				ArrayList<String> paths = new ArrayList<String>();
				paths.add(images.get(0).getPath());
				intent.putExtra("images_strlist", paths);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (requestCode == 2 && data != null) {
			// The display name is the part after the last slash, e.g. /a/b/c.jpg gives c.jpg; the
			// size comes from File.length of that path.
			String path = data.getStringExtra("path");// path为字符串

			Intent intent = new Intent();
			ImageBean imageBean = new ImageBean();
			imageBean.setPath(path);
			imageBean.setChecked(true);
			imageBean.setDisplayName(path.split("/")[path.split("/").length - 1]);
			imageBean.setParentName("tempImage");
			File file = new File(path);
			imageBean.setSize(file.length());
			
			List<ImageBean> imageBeans = new ArrayList<ImageBean>();
			imageBeans.add(imageBean);

			ArrayList<String> paths = new ArrayList<String>();
			paths.add(path);
			
			intent.putExtra("images", (Serializable) imageBeans);
			intent.putExtra("images_strlist", paths);
			intent.putExtra("isSelectedOriginal", false);	//非原图
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 生成拍照文件名：wt + 当前毫秒数 + 5位随机字符
	 */
	private String createPhotoFileName() {
		final String str[] = new String[] { "A", "B", "C", "D", "E", "F", "G",
				"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z", "a", "b", "c", "d", "e",
				"f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
				"r", "s", "t", "u", "v", "w", "x", "y", "z", "0", "1", "2",
				"3", "4", "5", "6", "7", "8", "9" };
		// The name is "wt", then the current time in milliseconds, then five characters picked at
		// random from the table, e.g. wt + a 13-digit millisecond value + five letters or digits.
		StringBuffer sb = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		long time = cal.getTimeInMillis();
		sb.append("wt").append(time);

		int i = 0;
		int length = 5;
		Random r = new Random();

		while (i < length) {
			sb.append(str[r.nextInt(str.length - 1)]);

			i++;
		}

		return sb.toString();
	}

	private void requestStoragePermission() {
		requestPermissions(new PERMISSION[] {
				PERMISSION.WRITE_EXTERNAL_STORAGE });
		return;
	}

	/**
	 * 选中原图时显示已选图片的总大小
	 */
	private void updateOriginalText() {
		// Adds up getSize of every selected image, e.g. 300000 + 700000 bytes gives 1000000, which
		// DeviceUtil.formatFileSize turns into the label text; an unchecked box or an empty
		// selection shows the plain label.
		if(originalCheck.isChecked()){
			if(selectedImages!=null&&!selectedImages.isEmpty()){
			   long fileSize=0;
			   for(int i=0;i<selectedImages.size();i++){
				   fileSize+=selectedImages.get(i).getSize();
			   }
			   String fileSizeStr=DeviceUtil.formatFileSize(fileSize);
			   originalCheck.setText("原图("+fileSizeStr+")");
			}else{
				originalCheck.setText("原图");
			}

		}else{
			originalCheck.setText("原图");
		}
	}

	private int getSelectedImageCount() {
		return selectedImages.size();
	}

	/**
	 * Returns an empty list, never null, when nothing is selected; the paths follow the order and
	 * the cap of getSelectedImages.
	 */
	private ArrayList<String> getSelectedPaths() {
		List<ImageBean> images = getSelectedImages();
		ArrayList<String> paths = new ArrayList<String>();
		if (images != null && images.size() != 0) {
			for (int i = 0; i < images.size(); i++) {
				paths.add(images.get(i).getPath());
			}
			return paths;
		}
		return paths;
	}

	/**
	 * 已选图片，最多取上限张数
	 */
	private List<ImageBean> getSelectedImages() {
		List<ImageBean> images = new ArrayList<ImageBean>();
		// Stops at maxSelectNum entries: with 12 selected and a maximum of 9, only the first 9 in
		// selection order are returned.
		for (int i = 0; i < selectedImages.size() && images.size() < AdCodeConfig.maxSelectNum; i++) {
			images.add(selectedImages.get(i));
		}
		return images;
	}

	/**
	 * Gives ImageGridAdapter the count cached in doneCount, which changes only when
	 * onSelectionChanged runs, not at each toggle.
	 */
	SelectedCounter countSource = new SelectedCounter() {
		@Override
		public int getSelectedCount() {
			return doneCount;
		}
	};
	/**
	 * 选择变化时更新完成按钮和预览按钮上的张数
	 */
	SelectionListener selectionListener = new SelectionListener() {

		@Override
		public void onSelectionChanged() {
			// Example: with 3 selected and a maximum of 9, both the Done button and the preview
			// button read 3/9.
			doneCount = getSelectedImageCount();
			topbar.setRightButton("完成(" + doneCount + "/"
							+ AdCodeConfig.maxSelectNum + ")", 4);
			previewButton.setText("预览("+doneCount+"/"
							+ AdCodeConfig.maxSelectNum + ")");
			updateOriginalText();
		}

		@Override
		public void onImageToggled(ImageBean picture, boolean isChecked) {
			// Entries are matched by path, not by object: unchecking removes the first entry with
			// that path, checking a path already present changes nothing, and checking a new path
			// appends it, which keeps the selection order and avoids duplicates.
			String path = picture.getPath();
			boolean isExists = false;
			for (int i = 0; i < selectedImages.size(); i++) {
				ImageBean realBean = selectedImages.get(i);
				if (realBean.getPath().equals(path) && !isChecked) {
					isExists = false;
					selectedImages.remove(i);
					return;
				} else if (realBean.getPath().equals(path) && isChecked) {
					isExists = true;
					return;
				}
			}
			if (!isExists && isChecked) {
				selectedImages.add(picture);
			}

		}
	};
	/**
	 * Runs on the thread that created it; message 4097, posted by the query thread, is the only
	 * one handled.
	 */
	Handler albumHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4097:
				albums = (List<AlbumBean>) msg.obj;
				// A pseudo album named 最近100张, built from ImageProvider's recent images, is
				// inserted at index 0 of albums, so it is the first album in the grid and in the
				// popup list.
				if (albums != null && albums.size() != 0) {
					AlbumBean album = new AlbumBean();
					album.name = "最近100张";
					album.coverPath = imageProvider
							.getRecentCoverPath();
					List<ImageBean> recentImages = imageProvider
							.getRecentImages();
					if (recentImages != null && !recentImages.isEmpty()) {
						album.count = recentImages.size();
						album.images.addAll(recentImages);
					}
					// With the camera on, an empty ImageBean sits at position 0 as the camera cell
					// and count grows by one; this is why onItemClick treats position 0 as the
					// camera and AlbumAdapter shows count minus one.
					if (showCamera) {
						album.count += 1;
						album.images.add(0, new ImageBean());
					}
					adapter.setAlbum(album);
					currentAlbum = album;
					albums.add(0, album);// 添加最近100
					albumPopup = createAlbumPopup();
				}else {
					// With no albums, the grid still gets a one-item album holding only the camera
					// cell, and no popup is created.
					if (showCamera) {
						List<ImageBean> list=new ArrayList<ImageBean>();
						list.add(new ImageBean());
						AlbumBean album = new AlbumBean("", 1, list, "");
						adapter.setAlbum(album);
						currentAlbum = album;
					}
				}
				break;
			}
		}
	};

	/**
	 * Priview albums.
	 * 
	 * @return The finally created PopupWindow.
	 */
	private PopupWindow createAlbumPopup() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.cus_picture_selection_pop, null);
		// The popup fills the window height below the status bar, e.g. a 1920 px decor view with a
		// 72 px status bar gives 1848 px.
		int height = getWindow().getDecorView().getHeight()
				- DeviceUtil.getStatusBarHeight(this);
		final PopupWindow popupWindow = new PopupWindow(v,
				ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		popupWindow.setOutsideTouchable(true);

		// Together with setOutsideTouchable and the focusable flag, a background drawable lets
		// taps outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		Topbar topbar = (Topbar) v.findViewById(R.id.topbar);
		topbar.setTitle("选择相册");
		topbar.setmListener(new Topbar.OnTopbarClickListener() {

			@Override
			public void onLeftClick(View v) {
				popupWindow.dismiss();
			}

			@Override
			public void onCenterClick(View v) {
			}

			@Override
			public void onRightClick(View v) {
			}
		});

		ListView list = (ListView) v.findViewById(R.id.list);
		AlbumAdapter albumAdapter = new AlbumAdapter(this, list);
		list.setAdapter(albumAdapter);
		// The adapter holds the same albums list, so the recent album inserted at index 0 is
		// listed first.
		albumAdapter.setAlbums(albums);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AlbumBean album = (AlbumBean) parent
						.getItemAtPosition(position);
				// With the camera on, a placeholder is inserted at 0 only when count differs from
				// the number of images, so an album whose list already matches its count is left
				// as it is.
				if (showCamera && album.count != album.images.size())
					album.images.add(0, new ImageBean());
				adapter.setAlbum(album);// 把选择的目录放进去--刷新适配器数据
				currentAlbum = album;
				albumButton.setText(album.name);// 显示选择的目录名称
				popupWindow.dismiss();
			}
		});
		return popupWindow;
	}

	static boolean popupLocked = false;

	class AlbumAdapter extends BaseAdapter {
		private Point thumbSize = new Point(0, 0);
		LayoutInflater inflater;
		ListView listView;
		List<AlbumBean> albums;

		public void setAlbums(List<AlbumBean> albums) {
			this.albums = albums;
		}

		public AlbumAdapter(Context context, ListView listView) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.listView = listView;
		}

		@Override
		public int getCount() {
			// Also covers the case where setAlbums was never called and albums is still null.
			return (albums != null && albums.size() != 0) ? albums.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumHolder holder = null;
			// Rows are recycled: a new row looks up its views once and stores them in the tag,
			// while a recycled row reuses them.
			if (convertView == null) {
				holder = new AlbumHolder();
				convertView = inflater.inflate(
						R.layout.cus_picture_selection_pop_item, null);
				holder.count = (TextView) convertView
						.findViewById(R.id.album_count);
				holder.name = (TextView) convertView
						.findViewById(R.id.album_name);
				holder.image = (MyImageView) convertView
						.findViewById(R.id.album_image);
				holder.image.setOnMeasureListener(new MyImageView.OnMeasureListener() {

					@Override
					public void onMeasureSize(int width, int height) {
						thumbSize.set(width, height);
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (AlbumHolder) convertView.getTag();
			}
			AlbumBean album = (AlbumBean) getItem(position);
			holder.name.setText(album.name);
			// Subtracts the camera placeholder that album.count includes when showCamera is on.
			if (showCamera) {
				holder.count.setText("" + (album.count - 1));
			} else {
				holder.count.setText("" + album.count);
			}

			// Falls back to the no-picture drawable as the placeholder for the cover.
			ImageLoaderHelper.getInstance().loadImage(PicSelectAct.this,holder.image, album.coverPath, -1,
					R.drawable.friends_sends_pictures_no);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the camera cell at position 0 reacts here, by asking for camera permission; taps on
		// other positions are ignored by this method.
		if (position == 0 && showCamera) {
			requestCameraPermission();
			return;
		}
	}

	public static class AlbumHolder {
		public TextView name;
		public TextView count;// 显示多少张照片
		public MyImageView image;

	}

	public interface SelectionListener {
		/**
		 * Selection has been changed, most probably selected items count.
		 */
		void onSelectionChanged();

		/**
		 * Image has been toggled.
		 * 
		 * @param picture
		 *            The target picture
		 * @param isChecked
		 *            Whether it was checked or not
		 */
		void onImageToggled(ImageBean picture, boolean isChecked);
	}

	/**
	 * 当前已选中张数
	 * 
	 * @see {@link ImageGridAdapter}
	 */

	public interface SelectedCounter {
		/**
		 * Get currently selected photo(s) count.
		 */
		int getSelectedCount();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cus_picture_selection;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses image loading for this activity while it is not in the foreground.
		ImageLoaderHelper.getInstance().pauseRequests(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the provider's resources once the activity is destroyed.
		if(imageProvider!=null)
		imageProvider.release();
	}
}
