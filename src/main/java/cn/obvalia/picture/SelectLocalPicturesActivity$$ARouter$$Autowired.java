package cn.obvalia.picture;

import com.alibaba.android.arouter.facade.template.ISyringe;

import cn.obvalia.picture.model.SelectLocalPictureOption;

public class SelectLocalPicturesActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SelectLocalPicturesActivity substitute = (SelectLocalPicturesActivity)target;
    // Reads the "option" extra that startSelect puts; a missing extra leaves the field null.
    substitute.mOption = (SelectLocalPictureOption)substitute.getIntent().getSerializableExtra("option");
  }
}
