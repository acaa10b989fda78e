/*
 * Collects an account name, password, real name, ID card number and a bind mark, and submits them
 * through a BindFastTask. submitForm checks the fields in order and stops at the first problem
 * with one toast. The bind mark is never checked, so an empty one is sent as it is. The three
 * buttons are wired to separate listener objects for closing, submitting and retrying.
 */
package com.sylemex.bianlitong.act;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.util.IdCardValidator;

public class BindUser2FastAct extends BaseActivity
{
    ImageButton backButton;
    EditText userEdit;
    EditText passEdit;
    EditText realNameEdit;
    EditText idCodeEdit;
    EditText bindMarkEdit;
    Button commitButton;
    Button rCommitButton;
    BindFastTask bindTask;

    /**
     * Checks run in this order: user, password, real name, empty ID number, then the ID format
     * through IdCardValidator. Example: a filled form whose ID number fails isValid shows the
     * format toast and starts no task. Trimmed input made of spaces counts as empty.
     */
    final void submitForm()
    {
        String bindMark = bindMarkEdit.getText().toString().trim();
        String userString = userEdit.getText().toString().trim();
        if (userString != null && "".equals(userString))
        {
            Toast.makeText(this, "用户名不可为空", Toast.LENGTH_SHORT).show();
        }
        else
        {
            String passString = passEdit.getText().toString().trim();
            if (passString != null && "".equals(passString))
            {
                Toast.makeText(this, "密码不可为空", Toast.LENGTH_SHORT).show();
            }
            else
            {
                String nameString = realNameEdit.getText().toString().trim();
                if (nameString != null && "".equals(nameString))
                {
                    Toast.makeText(this, "真实姓名不可为空", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String idCode = idCodeEdit.getText().toString().trim();
                    if (idCode != null && "".equals(idCode))
                    {
                        Toast.makeText(this, "身份证不可为空", Toast.LENGTH_SHORT).show();
                    }
                    else if (!IdCardValidator.isValid(idCode))
                    {
                        Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The task gets six strings in a fixed order: bind mark, user, password,
                        // real name, ID number and the constant "0". Any change to this order must
                        // match what BindFastTask expects.
                        this.bindTask = new BindFastTask(this);
                        bindTask.execute(
                                new String[]{bindMark, userString, passString, nameString, idCode,
                                        "0"});
                    }
                }
            }
        }
    }

    @Override
    void initViews()
    {
        rCommitButton = (Button) this.findViewById(R.id.btn_bindUser2_RCommit);
        backButton = (ImageButton) this.findViewById(R.id.btn_bindUser2_back);

        this.userEdit = (EditText) this.findViewById(R.id.et_bindUser2_user);
        this.passEdit = (EditText) this.findViewById(R.id.et_bindUser2_pass);
        this.realNameEdit = (EditText) this.findViewById(R.id.et_bindUser2_name);
        this.idCodeEdit = (EditText) this.findViewById(R.id.et_bindUser2_code);
        this.bindMarkEdit = (EditText) this.findViewById(R.id.et_bindUser2_bindMark);

        this.commitButton = (Button) this.findViewById(R.id.btn_bindUser2_commit);
    }

    @Override
    void initData()
    {
        backButton.setOnClickListener(new BindCloseClickListener(this));
        rCommitButton.setOnClickListener(new BindFastSubmitClickListener(this));
        commitButton.setOnClickListener(new BindFastRetryClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.layoutResId = R.layout.act_bind_user_fast;
        super.onCreate(savedInstanceState);
    }
}
