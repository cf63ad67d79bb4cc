/*
 * Profile screen for the logged-in member. It loads the member record using the stored "ID" and
 * fills the edit fields and the bt_MT/bt_AT mode buttons. The user can replace the portrait and
 * save changes. A portrait change runs as a chain of activity results: a bottom popup offers
 * camera or gallery, either result goes to a crop activity, and the cropped bitmap is shown, saved
 * to a file and uploaded, with the returned image address kept in url. Save sends the field text
 * together with the shared Mode and url state through modifyInfo.
 */
package com.jalsaria.www.c.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.BaseBean;
import com.jalsaria.www.c.bean.MemberInfoBean;
import com.jalsaria.www.c.bean.UploadImageBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnGetMemberInfoListener;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.BaseUtil;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.ToastUtil;
import com.jalsaria.www.c.utils.VolleyManager;
import com.jalsaria.www.c.view.RoundnessImageView;

import java.io.File;
import java.io.IOException;

/**
 * 个人中心 
 */
public class UserInfosActivity extends BaseActivity implements View.OnClickListener{

	protected static final String TAG = "UserInfosActivity";
	private Button bt_MT, bt_AT, bt_save;
	private EditText et_userName, et_userIdentityCard, et_userPlateNumber, et_userCoachNumber, et_userCoachSite;
	private RoundnessImageView iv_userPortrait;
	private PopupWindow popupWindowCover;
	/**
	 * Holds 0 or 1 and is set only by buttonControl; it is sent as the Model parameter on save. It
	 * stays 0 until the member record arrives or a mode button is tapped.
	 */
	private int Mode;
	/**
	 * Image address sent on save. It starts empty, takes the loaded record's image when there is
	 * one, and is replaced by the upload reply when ResultCode is "1".
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfos_activity);

		init();
	}

	private void init() {
		initView();

		initData();
	}

	private void initData() {
		// Looks up the member by the "ID" kept in SpUtil and fills the views from the first Data
		// entry only.
		getMemberInfo(SpUtil.getString(this, "ID"), new OnGetMemberInfoListener() {
			@Override
			public void onGetMemberInfoListener(MemberInfoBean json) {
				MemberInfoBean.Data memberItem = json.Data[0];
				// The record's Model string picks the highlighted mode button and sets Mode to
				// match.
				buttonControl(memberItem.Model);
				// If the record has no image, url keeps its empty start value, so saving without a
				// new upload sends an empty Image.
				if (memberItem.Image != null && !TextUtils.isEmpty(memberItem.Image)) {
					VolleyManager.getInstance(UserInfosActivity.this).display(iv_userPortrait, memberItem.Image);
					url = memberItem.Image;
				}
				et_userName.setText(memberItem.Name);
				et_userIdentityCard.setText(memberItem.IDNumber);
				et_userPlateNumber.setText(memberItem.LicensePlate);
				et_userCoachNumber.setText(memberItem.Code);
				et_userCoachSite.setText(memberItem.Ground);
			}
		});
	}

	private void initView() {
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_save.setOnClickListener(this);

		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人中心");

		bt_AT = (Button) findViewById(R.id.bt_AT);
		bt_AT.setOnClickListener(this);
		bt_MT = (Button) findViewById(R.id.bt_MT);
		bt_MT.setOnClickListener(this);

		iv_userPortrait = (RoundnessImageView) findViewById(R.id.iv_userPortrait);
		iv_userPortrait.setOnClickListener(this);

		et_userName = (EditText) findViewById(R.id.et_userName);
		et_userIdentityCard = (EditText) findViewById(R.id.et_userIdentityCard);
		et_userCoachNumber = (EditText) findViewById(R.id.et_userCoachNumber);
		et_userPlateNumber = (EditText) findViewById(R.id.et_userPlateNumber);
		// These two fields are made neither focusable nor clickable so the user cannot type in
		// them. Their text is still read when saving.
		et_userPlateNumber.setFocusable(false);
		et_userPlateNumber.setClickable(false);
		et_userCoachSite = (EditText) findViewById(R.id.et_userCoachSite);
		et_userCoachSite.setFocusable(false);
		et_userCoachSite.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		// The popup's three text views share this listener. The camera writes its photo to a fixed
		// file in external storage under request code 1, and onActivityResult reads it back from
		// the same path.
		case R.id.tv_camera:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cover.jpg")));
			startActivityForResult(intent1, 1);
			popupWindowCover.dismiss();
			break;
		// Gallery pick uses request code 2, and the chosen image's Uri comes back in the result
		// data.
		case R.id.tv_photo:
			Intent intent2 = new Intent(Intent.ACTION_PICK, null);
			intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent2, 2);// 采用ForResult打开
			popupWindowCover.dismiss();
			break;
		case R.id.tv_photoCancel:
			popupWindowCover.dismiss();
			break;
		case R.id.iv_userPortrait:
			showPopupWindowHeader();
			break;
			
		case R.id.bt_MT:
			buttonControl("0");
			break;
		case R.id.bt_AT:
			buttonControl("1");
			break;
		// Sends the current text of every field together with the Mode and url state.
		case R.id.bt_save:
			String Name = et_userName.getText().toString();
			String IDNumber = et_userIdentityCard.getText().toString();
			String LicensePlate = et_userPlateNumber.getText().toString();
			String CoachNumber = et_userCoachNumber.getText().toString();
			String Ground = et_userCoachSite.getText().toString();
			modifyInfo(Name, url, IDNumber, CoachNumber, Mode, LicensePlate, Ground);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * Builds a new full-width popup from popupwindow_photo each time, one quarter of the screen
	 * height tall and anchored to the bottom. popupWindowCover is replaced, so later dismiss calls
	 * act on the newest popup.
	 */
	private void showPopupWindowHeader() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int height = BaseUtil.getDisplaySize(this, "height");
		View view = mLayoutInflater.inflate(R.layout.popupwindow_photo, null);
		initPhotoPopupView(view);
		popupWindowCover = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height / 4);
		popupWindowCover.setFocusable(true);
		popupWindowCover.setOutsideTouchable(true);
		popupWindowCover.setBackgroundDrawable(new BitmapDrawable());
		popupWindowCover.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	private void initPhotoPopupView(View view) {
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
		TextView tv_photoCancel = (TextView) view.findViewById(R.id.tv_photoCancel);

		tv_photo.setOnClickListener(this);
		tv_camera.setOnClickListener(this);
		tv_photoCancel.setOnClickListener(this);
	}
	
   @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes form a chain: code 1 (camera) and code 2 (gallery) both lead to cropPhoto,
        // whose result comes back as code 3.
        switch (requestCode) {
            // 如果是调用相机拍照时
            case 1:
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/cover.jpg");
                    cropPhoto(Uri.fromFile(temp));
                }
                break;
            // 如果是直接从相册获取
            case 2:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;
            // 取得裁剪后的图片
            case 3:
                // The crop result is read from the "data" extra because cropPhoto asks for
                // return-data. Without data, extras or a bitmap, nothing changes.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap myBitmap = extras.getParcelable("data");
                        if (myBitmap != null) {
							iv_userPortrait.setImageBitmap(myBitmap);
							// The bitmap is shown at once and saved to a file before the upload,
							// but url changes only when the upload reply succeeds.
							File file = BaseUtil.saveImage(myBitmap);
                            uploadImage(file);
                        }
                    }
                }
                break;
        }
    }
	
    /**
     * Asks the system crop action for a square crop (aspect 23:23, which is 1:1) scaled to 230 by
     * 230 pixels. The result comes back inline as a bitmap under request code 3.
     */
    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //宽高比例
        intent.putExtra("aspectX", 23);
        intent.putExtra("aspectY", 23);
        //输出图片大小
        intent.putExtra("outputX", 230);
        intent.putExtra("outputY", 230);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
    
    /**
     * "0" fills bt_MT with the colour and white text, gives bt_AT the white outline shape, and
     * sets Mode 0. Any other number, for example "2", does the reverse and sets Mode 1.
     */
    private void buttonControl(String mode) {
    	int m = Integer.parseInt(mode);
		if (m == 0) {
			bt_AT.setBackgroundResource(R.drawable.shape_arc_white);
			bt_AT.setTextColor(Color.parseColor("#06c1ae"));
			bt_MT.setBackgroundColor(Color.parseColor("#06c1ae"));
			bt_MT.setTextColor(Color.WHITE);
			Mode = 0;
		} else {
			bt_MT.setBackgroundResource(R.drawable.shape_arc_white);
			bt_MT.setTextColor(Color.parseColor("#06c1ae"));
			bt_AT.setBackgroundColor(Color.parseColor("#06c1ae"));
			bt_AT.setTextColor(Color.WHITE);
			Mode = 1;
		}
    }
    
    /**
     * Uploads the single file under the form field "Image" with the UploadImage action. The
     * loading dialog stays up until one of the callbacks runs, and a ResultCode other than "1"
     * just closes it and leaves url unchanged.
     */
    public void uploadImage(File file){
    	showDialog();
		OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.UploadImage);
    	File[] files = new File[]{file};
    	String[] fileNames = new String[]{"Image"};
		OkHttpClientManager.getInstance().asynUpload(new OnResultCallback() {
			@Override
			public void onGetResult(Object json) {
				dismissDialog();
				UploadImageBean data = (UploadImageBean) json;
				if (data.ResultCode.equals("1")) {
					url = data.Data[0].Image;
				}
			}

			@Override
			public void onError() {
				dismissDialog();
				ToastUtil.showToast(UserInfosActivity.this, "网络似乎出了点问题！");
			}
		}, UploadImageBean.class, files, fileNames, action);
    }
    
    /**
     * Posts the profile with action ModifyInfo, the stored member ID and Category fixed at "1".
     * Model is sent as its decimal text, so 1 becomes "1", and the reply's Message is shown as a
     * toast whatever its result.
     */
    public void modifyInfo(String Name, String Image, String IDNumber, String Code, int Model, String LicensePlate, String Ground) {
    	showDialog();
		OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.ModifyInfo);
		OkHttpClientManager.Param memberID = new OkHttpClientManager.Param("MemberID", SpUtil.getString(this, "ID"));
		OkHttpClientManager.Param name = new OkHttpClientManager.Param("Name", Name);
		OkHttpClientManager.Param image = new OkHttpClientManager.Param("Image", Image);
		OkHttpClientManager.Param idNumber = new OkHttpClientManager.Param("IDNumber", IDNumber);
		OkHttpClientManager.Param code = new OkHttpClientManager.Param("Code", Code);
		OkHttpClientManager.Param model = new OkHttpClientManager.Param("Model", Model + "");
		OkHttpClientManager.Param ground = new OkHttpClientManager.Param("Ground", Ground);
		OkHttpClientManager.Param category = new OkHttpClientManager.Param("Category", "1");
		
		OkHttpClientManager.Param[] param = new OkHttpClientManager.Param[]{action, memberID, name, image, idNumber, 
				code, model, ground, category};
		// An IOException while starting the request gets the same dialog dismissal and toast as
		// onError, so the dialog is also closed on that path.
		try {
			OkHttpClientManager.getInstance().asynPost(new OnResultCallback() {
				@Override
				public void onGetResult(Object json) {
					dismissDialog();
					BaseBean data = (BaseBean) json;
					ToastUtil.showToast(UserInfosActivity.this, data.Message);
				}

				@Override
				public void onError() {
					dismissDialog();
					ToastUtil.showToast(UserInfosActivity.this, "网络似乎出了点问题！");
				}
			}, BaseBean.class, param);
		} catch (IOException e) {
			dismissDialog();
			ToastUtil.showToast(UserInfosActivity.this, "网络似乎出了点问题！");
			e.printStackTrace();
		}
    }
}
