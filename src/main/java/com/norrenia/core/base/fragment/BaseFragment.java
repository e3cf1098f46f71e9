package com.norrenia.core.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * 公共模块页面的基类
 */
public abstract class BaseFragment extends Fragment {
}
