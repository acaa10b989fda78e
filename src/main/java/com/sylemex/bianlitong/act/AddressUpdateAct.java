/*
 * Edits one shipping address, or creates a new one when the intent has no "personal_address"
 * extra. onCreate copies the starting values into the *Value fields and savedDefault, and fillForm
 * writes them back into the form, so the update button clears the form in create mode and restores
 * it in edit mode. The yes button builds a ShippingAddress from the trimmed fields, addressId and
 * defaultFlag, checks it with validateAddress, and only then starts an AddressSubmitTask. The no
 * button asks for confirmation and hands the delete to AddressDeleteClickListener.
 */
package com.sylemex.bianlitong.act;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.model.ShippingAddress;

public class AddressUpdateAct extends BaseActivity implements View.OnClickListener
{
    private TextView titleText;
    private ImageButton backButton;
    private Button updateButton;
    Button yesButton;
    Button noButton;
    EditText titleEdit;
    EditText nameEdit;
    EditText phoneEdit;
    EditText detailEdit;
    EditText zipEdit;
    CheckBox defaultCheckBox;
    ShippingAddress address;
    /**
     * defaultFlag is the flag sent on save, while savedDefault is the starting value that fillForm
     * restores it to.
     */
    boolean defaultFlag = false;
    AddressSubmitTask saveTask;
    boolean savedDefault = false;
    String titleValue;
    String nameValue;
    String phoneValue;
    String detailValue;
    String zipValue;
    String addressId;

    /**
     * Resets the form and defaultFlag to the starting values. Calling setChecked fires the
     * checkbox's change listener whenever the state actually changes.
     */
    private void fillForm()
    {
        defaultFlag = savedDefault;
        defaultCheckBox.setChecked(savedDefault);
        titleEdit.setText(titleValue);
        nameEdit.setText(nameValue);
        phoneEdit.setText(phoneValue);
        detailEdit.setText(detailValue);
        zipEdit.setText(zipValue);
    }

    /**
     * Checks title, contact name, phone, address and zip in that order, and stops at the first one
     * that is empty or null, showing one toast for it. Example: title "Home" with an empty contact
     * name shows the name toast and returns false without looking at phone, address or zip.
     */
    public boolean validateAddress(ShippingAddress address)
    {
        boolean valid = true;
        // "".equals is null-safe, so the null test after it is still reached when a field is null.
        if (("".equals(address.getTitle()) || address.getTitle() == null))
        {
            showToastRes(R.string.address_title_not_null);
            valid = false;
        }
        else if ("".equals(address.getContactName()) || address.getContactName() == null)
        {
            valid = false;
            showToastRes(R.string.address_name_not_null);
        }
        else if ("".equals(address.getPhone()) || address.getPhone() == null)
        {
            valid = false;
            showToastRes(R.string.address_phone_not_null);
        }
        else if ("".equals(address.getAddress()) || address.getAddress() == null)
        {
            valid = false;
            showToastRes(R.string.address_detail_address_not_null);
        }
        else if ("".equals(address.getZipCode()) || address.getZipCode() == null)
        {
            valid = false;
            showToastRes(R.string.address_addresszip_not_null);
        }
        return valid;
    }

    @Override
    void initViews()
    {
        this.titleText = (TextView) findViewById(R.id.tv_addressUpdate_title);
        this.backButton = (ImageButton) findViewById(R.id.btn_addressUpdate_back);
        this.updateButton = (Button) findViewById(R.id.btn_addressUpdate_update);
        this.titleEdit = (EditText) findViewById(R.id.et_address_addresstitle);
        this.nameEdit = (EditText) findViewById(R.id.et_address_name);
        this.phoneEdit = (EditText) findViewById(R.id.et_address_phone);
        this.detailEdit = (EditText) findViewById(R.id.et_address_detail_address);
        this.zipEdit = (EditText) findViewById(R.id.et_address_zip);
        this.defaultCheckBox = (CheckBox) findViewById(R.id.rb_address_setdefault);
        this.yesButton = (Button) findViewById(R.id.btn_address_update_yes);
        this.noButton = (Button) findViewById(R.id.btn_address_update_no);
    }

    @Override
    void initData()
    {
        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        defaultCheckBox.setOnCheckedChangeListener(new AddressDefaultCheckedListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_addressUpdate_update:
                this.fillForm();
                break;
            case R.id.btn_addressUpdate_back:
                finish();
                break;
            case R.id.btn_address_update_yes:
                this.address = new ShippingAddress();
                // Because of trim, input made only of spaces reaches validateAddress as empty. In
                // create mode addressId is never assigned, so it stays null here.
                address.setAllWithDefault(addressId, titleEdit.getText().toString().trim(),
                        defaultFlag, nameEdit.getText().toString().trim(),
                        phoneEdit.getText().toString().trim(), detailEdit.getText().toString().trim(),
                        zipEdit.getText().toString().trim());

                if (this.validateAddress(address))
                {
                    this.saveTask = new AddressSubmitTask(this, this);
                    saveTask.execute(address);
                }
                break;
            case R.id.btn_address_update_no:
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
                deleteBuilder.setTitle("确认删除");
                deleteBuilder.setMessage("请确认是否删除收货人信息，一旦删除数据将不可恢复");
                // The delete runs only from the positive button; the negative button just closes
                // the dialog.
                deleteBuilder.setPositiveButton("确认", new AddressDeleteClickListener(this));
                deleteBuilder.setNegativeButton("取消", null);
                deleteBuilder.create();
                deleteBuilder.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_address_update;

        super.onCreate(savedInstanceState);

        Bundle extras = this.getIntent().getExtras();
        // Missing extras and a missing address extra both mean create mode. The no button is
        // hidden because there is nothing to delete yet.
        if (extras == null || !extras.containsKey("personal_address"))
        {
            this.titleText.setText("新建收货人");
            titleValue = "";
            nameValue = "";
            phoneValue = "";
            detailValue = "";
            zipValue = "";
            this.fillForm();
            updateButton.setText("清空");
            noButton.setVisibility(View.GONE);
        }
        else
        {
            this.titleText.setText("修改收货人信息");
            // The extra must be a ShippingAddress; its fields seed the values that fillForm and
            // the restore button use.
            this.address = (ShippingAddress) extras.getSerializable("personal_address");
            titleValue = address.getTitle();
            nameValue = address.getContactName();
            phoneValue = address.getPhone();
            detailValue = address.getAddress();
            zipValue = address.getZipCode();
            this.addressId = address.getAddressId();
            // Only the exact string "Yes" sets the default; otherwise savedDefault keeps its
            // initial false.
            if (address.getDefaultFlag().equals("Yes"))
            {
                savedDefault = true;
            }
            this.fillForm();
            updateButton.setText("还原");
            noButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
