/*
 * Binds a list of address beans to rows, each with the address text, a radio button marking the
 * default address, a delete button and an edit button. Delete first asks for confirmation through
 * DialogManager, then sends a PUT with the token and the address id; tapping the radio sends a PUT
 * that sets that address as the default. Both successful requests call initAddress on the hosting
 * activity, so the context must be a ProfileEditAddressActivity, and the list is reloaded from
 * there rather than changed here. Edit opens ProfileNewAddressActivity with the address bean and
 * type 1.
 */
package com.obveren.woshucustomer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obveren.woshucustomer.R;
import com.obveren.woshucustomer.config.ConstURL;
import com.obveren.woshucustomer.javabean.params.DelAddressBean;
import com.obveren.woshucustomer.javabean.params.SetAddrBean;
import com.obveren.woshucustomer.javabean.resultbean.AddressBean;
import com.obveren.woshucustomer.manager.DialogManager;
import com.obveren.woshucustomer.ui.activity.user.ProfileEditAddressActivity;
import com.obveren.woshucustomer.ui.activity.user.ProfileNewAddressActivity;
import com.obveren.woshucustomer.utils.HttpCommonUtils;
import com.obveren.woshucustomer.utils.listener.HttpDoneListener;

import java.util.HashMap;
import java.util.List;

public class AddressAdapter extends BaseAdapter{

	HashMap<String ,Boolean> states = new HashMap<String,Boolean>(); 

	private List<AddressBean> beans;
	private Context context;
	/**
	 * Session token copied into every request bean this adapter sends.
	 */
	private String token;
	public AddressAdapter(Context con,List<AddressBean> beans,String _t){
		this.beans = beans;
		this.context = con;
		this.token=_t;
	}
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are only the position, so an id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The position and the bean are final because the click listeners below capture them; a
		// recycled row gets new listeners on every bind, so the captured values always match the
		// row being shown.
		final AddressBean bean = beans.get(position);
		ViewHolder holder;
		final LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView ==null){
			convertView = inflater.inflate(R.layout.profile_edit_address_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.btnDel = (Button) convertView.findViewById(R.id.btn_del_address);
			holder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit_address);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The three id fields are joined with no separator, followed by a space and the street
		// address.
		holder.tvName.setText(bean.getS_id()+bean.getC_id()+bean.getQ_id()+" "+bean.getAddress());

		// The radio button is looked up on every bind and stored in the holder afterwards, because
		// the holder creation above does not fill it.
		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.rb_light);
		holder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogManager.showConfirmDialog(context, "提示", "确定要删除本条地址吗？", "确定删除", "不，点错了",  new DialogManager.OnConfirmListener() {
					
					@Override
					public void Ok() {
						// Only the confirm button deletes; cancel does nothing and leaves the list
						// unchanged.
						deleteAddress(position);
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		});
		holder.btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context,ProfileNewAddressActivity.class);
				intent.putExtra("type", 1);
				// The bean travels as an Intent extra, so AddressBean must be Serializable or
				// Parcelable for putExtra to accept it.
				intent.putExtra("address", bean);
				context.startActivity(intent);
			}
		});
		holder.rb_state = radio;
		
		holder.rb_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDefaultAddress(position);
			}
		});
		
		// A status of exactly "1", case ignored, checks the radio; any other value clears it,
		// which also resets a recycled row that was checked before.
		if(bean.getStatus().equalsIgnoreCase("1")){
			holder.rb_state.setChecked(true);
			
		}else{
			holder.rb_state.setChecked(false);
		}
		return convertView;
	}


	class ViewHolder{
		TextView tvName;
		RadioButton rb_state;
		Button btnDel,btnEdit;
	}
	/**
	 * Sends the chosen address id as the new default, with no loading dialog. On success the host
	 * activity reloads the addresses, which redraws the radio states; a failure only shows the
	 * server message, and an empty result does nothing.
	 */
	private void chooseDefaultAddress(final int position) {
		AddressBean bean = beans.get(position);
		SetAddrBean addrBean = new SetAddrBean();
		addrBean.set_t(token);
		addrBean.setAddressid(bean.getId());
		HttpCommonUtils.httpPut(context, ConstURL.PASSPORT_SETADDRESS, addrBean, "默认地址", new HttpDoneListener() {
			
			@Override
			public void requestSuccess(Object obj, String action) {
				Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
				((ProfileEditAddressActivity)context).initAddress();
			}
			
			@Override
			public void requestFailed(int failedCode, String failedMessage, String action) {
				Toast.makeText(context, failedMessage, Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void requestEmpty(String message, String action) {
				
			}
		});
		
	}

	/**
	 * Deletes by id through a PUT behind a loading dialog that the success and failure callbacks
	 * dismiss. On success the host activity reloads the list, so beans is not changed here.
	 */
	private void deleteAddress(int position) {
		DelAddressBean delAddressBean = new DelAddressBean();
		delAddressBean.set_t(token);
		delAddressBean.setAddressid(beans.get(position).getId());
		DialogManager.showLoading(context);
		HttpCommonUtils.httpPut(context, ConstURL.PASSPORT_DELADDRESS, delAddressBean, "删除地址", new HttpDoneListener() {
			
			@Override
			public void requestSuccess(Object obj, String action) {
				DialogManager.dimissDialog();
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				((ProfileEditAddressActivity)context).initAddress();
			}
			
			@Override
			public void requestFailed(int failedCode, String failedMessage, String action) {
				DialogManager.dimissDialog();
				Toast.makeText(context, failedMessage, Toast.LENGTH_SHORT).show();
				
			}

			@Override
			public void requestEmpty(String message, String action) {
				
			}
		});
		
	}

}
