package com.evvivex.msg;

import com.evvivex.msg.exception.BusinessException;
import com.evvivex.msg.pojo.Message;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 核心消息对象接口<br/> 实现消息对象传输
 *
 */
public interface ReturnMsg extends Serializable {
    /**
     * 获得异常对象（失败时使用）
     * 
     * @return 异常对象（失败时使用）
     */
    public BusinessException getException();

    /**
     * 获得异常对象（警告时使用）
     * 
     * @return 异常对象（警告时使用）
     */
    public BusinessException getWarn();

    /**
     * 获得数据对象
     * 
     * @return 数据对象
     */
    public List<Map<String, Object>> getDataList();

    /**
     * 根据数据列表对象的元素类型获取一个新的数据列表
     * 
     * @param requiredType 数据列表的元素类型
     * @param <T> requiredType参数的类型
     * @return 数据列表对象
     */
    public <T> List<T> getDataList(Class<T> requiredType);

    /**
     * 设置数据对象
     * 
     * @param datas 数据对象
     */
    public void setDataList(List<Map<String, Object>> datas);

    /**
     * 设置数据对象
     * 
     * @param datas 数据对象
     * @param excludes 此参数指定要忽略的属性
     */
    public void setDataList(List<Map<String, Object>> datas, String... excludes);

    /**
     * 设置数据对象
     * 
     * @param datas 数据对象
     * @param includes 此参数指定要输出的属性
     */
    public void setDataList4includes(List<Map<String, Object>> datas, String... includes);
    
    /**
     * 设置数据对象
     * @param <T> datas的类型
     * @param datas 数据对象
     * @param clazz 数据类类型或接口Class
     */
    public <T> void setDataList(List<T> datas, Class<T> clazz);
    
    /**
     * 设置数据对象
     * @param <T> datas的类型
     * @param datas 数据对象
     * @param clazz 数据类类型或接口Class
     * @param excludes 此参数指定要忽略的属性
     */
    public <T> void setDataList(List<T> datas, Class<T> clazz, String... excludes);
    
    /**
     * 设置数据对象
     * @param <T> 数据类类型或接口
     * @param datas 数据对象
     * @param clazz 数据类类型或接口Class
     * @param includes 此参数指定要输出的属性
     */
    public <T> void setDataList4includes(List<T> datas, Class<T> clazz, String... includes);

    /**
     * 获得数据对象的类型
     * 
     * @return 数据对象的类型
     */
    public Class getDataListClassType();
    
    /**
     * 获取dataList被排除的key
     * 
     * @return dataList被排除的key列表
     */
    public List<String> getDataListExcludes();

    /**
     * 获取dataList被输出的key
     * 
     * @return dataList被输出的key列表
     */
    public List<String> getDataListIncludes();
    

    /**
     * 获得消息列表
     * 
     * @return 消息列表
     */
    public List<Message> getMsgList();

    /**
     * 获得警告列表
     * 
     * @return 警告列表
     */
    public List<Message> getWarnList();

    /**
     * 获得详细消息列表
     * 
     * @return 详细消息列表
     */
    public List<Message> getDtildMessage();

    /**
     * 消息成功标志
     * 
     * @return 消息成功标志
     */
    public boolean isSuccessflag();

    /**
     * 消息警告标志
     * 
     * @return 消息警告标志
     */
    public boolean isWarning();

    /**
     * 获得DataTable对象
     * 
     * @return DataTable对象
     */
    public Map<String, Object> getDataTable();

    /**
     * 获得DataTable中指定字段的值
     * @param <T> 要返回数据的类型
     * @param property 指定要获得值的属性
     * @param clazz 要转换的数据类型
     * @return 返回指定字段的值
     */
    public <T> T getDataTable(Object property, Class<T> clazz);

    /**
     * 依据另一个maps设置DataTable对象
     * 
     * @param dataTable 另一个DataTable对象
     */
    public void setDataTable(Map<String, Object> dataTable);

    /**
     * 依据另一个maps设置DataTable对象
     * 
     * @param dataTable 另一个DataTable对象
     * @param excludes 此参数指定要忽略的属性
     */
    public void setDataTable(Map<String, Object> dataTable, String... excludes);

    /**
     * 依据另一个maps设置DataTable对象
     * 
     * @param dataTable 另一个DataTable对象
     * @param includes 此参数指定要输出的属性
     */
    public void setDataTable4Includes(Map<String, Object> dataTable, String... includes);
    
    /**
     * 获取dataTable被排除的key
     * 
     * @return dataTable被排除的key列表
     */
    public List<String> getDataTableExcludes();

    /**
     * 获取dataTable被输出的key
     * 
     * @return dataTable被输出的key列表
     */
    public List<String> getDataTableIncludes();

    /**
     * 在成功消息列表中添加一条消息
     * 
     * @param message 成功消息
     */
    public void setSuccessMessage(Message message);

    /**
     * 在失败消息列表中添加一条消息
     * 
     * @param message 失败消息
     */
    public void setFailMessage(Message message);

    /**
     * 增加失败消息
     * 
     * @param message 失败消息
     */
    public void setFailMessage(List<Message> message);

    /**
     * 增加成功消息
     * 
     * @param message 成功消息
     */
    public void setSuccessMessage(List<Message> message);

    /**
     * 在警告消息列表中添加一条消息
     * 
     * @param message 警告消息
     */
    public void setWarnMessage(Message message);

    /**
     * 把另一个警告消息列表增加到当前消息对象
     * 
     * @param messages 警告消息
     */
    public void setWarnMessage(List<Message> messages);

    /**
     * 在详情消息列表中添加一条消息
     * 
     * @param message 详情消息
     */
    public void setDtildMessage(Message message);

    /**
     * 把另一个详情消息列表增加到当前消息对象
     * 
     * @param messages 详情消息
     */
    public void setDtildMessage(List<Message> messages);

    /**
     * 清除当前的全部消息列表<br/>
     * 失败队列，成功队列，警告队列，详情队列
     */
    public void clear();

    /**
     * 用参数returnMsg消息对象的值覆盖本类的值
     * 
     * @param returnMsg 有效的returnMsg对象
     */
    public void setReturnMsg(ReturnMsg returnMsg);
}
