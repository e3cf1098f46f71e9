package androidx.databinding;

/** 数据绑定编译器本会生成这个接口（这里不用编译器） */
public interface DataBindingComponent {}
