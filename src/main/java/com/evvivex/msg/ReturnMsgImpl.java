package com.evvivex.msg;

import com.evvivex.msg.exception.BusinessException;
import com.evvivex.msg.pojo.Message;
import com.evvivex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 核心消息对象实现<br/>
 * 保存失败、成功、警告、详情四个消息列表，数据列表及其类型，DataTable 和各自的排除、输出属性列表
 *
 */
public class ReturnMsgImpl implements ReturnMsg {

    private static final long serialVersionUID = 1L;

    private List<Message> failMsgList = new ArrayList<>();
    private List<Message> successMsgList = new ArrayList<>();
    private List<Message> warnMsgList = new ArrayList<>();
    private List<Message> dtildMsgList = new ArrayList<>();
    private List dataList = new ArrayList();
    private Class dataListClassType = null;
    private List<String> dataListExcludes = new ArrayList<>();
    private List<String> dataListIncludes = new ArrayList<>();
    private Map<String, Object> dataTable = new LinkedHashMap<>();
    private List<String> dataTableExcludes = new ArrayList<>();
    private List<String> dataTableIncludes = new ArrayList<>();

    /**
     * 缺省构造函数
     */
    public ReturnMsgImpl() {
        super();
    }

    /**
     * 获得异常对象（失败时使用），异常中附带当前消息对象
     * 
     * @return 包含全部失败消息的异常对象
     */
    @Override
    public BusinessException getException() {
        return toException(failMsgList);
    }

    /**
     * 获得异常对象（警告时使用），异常中附带当前消息对象
     * 
     * @return 包含全部警告消息的异常对象
     */
    @Override
    public BusinessException getWarn() {
        return toException(warnMsgList);
    }

    /**
     * 把消息列表包装成异常对象
     * 
     * @param messages 消息列表
     * @return 异常对象
     */
    private BusinessException toException(List<Message> messages) {
        BusinessException exception = new BusinessException();
        for (Message message : messages) {
            exception.addMessage(message);
        }
        exception.setReturnMsg(this);
        return exception;
    }

    /**
     * 获得数据对象（可直接修改的列表）
     * 
     * @return 数据对象
     */
    @Override
    public List<Map<String, Object>> getDataList() {
        return dataList;
    }

    /**
     * 根据数据列表对象的元素类型获取一个新的数据列表
     * 
     * @param requiredType 数据列表的元素类型
     * @param <T> requiredType参数的类型
     * @return 数据列表对象
     */
    @Override
    public <T> List<T> getDataList(Class<T> requiredType) {
        return JsonUtils.listMap2ListClass(dataList, requiredType);
    }

    /**
     * 设置数据对象，数据类型置为null
     * 
     * @param datas 数据对象，为null时数据列表为空
     */
    @Override
    public void setDataList(List<Map<String, Object>> datas) {
        setRows(datas, null);
    }

    /**
     * 设置数据对象
     * 
     * @param datas 数据对象
     * @param excludes 此参数指定要忽略的属性
     */
    @Override
    public void setDataList(List<Map<String, Object>> datas, String... excludes) {
        setRows(datas, null);
        addNames(dataListExcludes, excludes);
    }

    /**
     * 设置数据对象
     * 
     * @param datas 数据对象
     * @param includes 此参数指定要输出的属性
     */
    @Override
    public void setDataList4includes(List<Map<String, Object>> datas, String... includes) {
        setRows(datas, null);
        addNames(dataListIncludes, includes);
    }

    /**
     * 设置数据对象
     * @param <T> datas的类型
     * @param datas 数据对象
     * @param clazz 数据类类型或接口Class
     */
    @Override
    public <T> void setDataList(List<T> datas, Class<T> clazz) {
        setRows(datas, clazz);
    }

    /**
     * 设置数据对象
     * @param <T> datas的类型
     * @param datas 数据对象
     * @param clazz 数据类类型或接口Class
     * @param excludes 此参数指定要忽略的属性
     */
    @Override
    public <T> void setDataList(List<T> datas, Class<T> clazz, String... excludes) {
        setRows(datas, clazz);
        addNames(dataListExcludes, excludes);
    }

    /**
     * 设置数据对象
     * @param <T> 数据类类型或接口
     * @param datas 数据对象
     * @param clazz 数据类类型或接口Class
     * @param includes 此参数指定要输出的属性
     */
    @Override
    public <T> void setDataList4includes(List<T> datas, Class<T> clazz, String... includes) {
        setRows(datas, clazz);
        addNames(dataListIncludes, includes);
    }

    /**
     * 用新的列表替换数据对象并设置数据类型
     * 
     * @param datas 数据对象，为null时数据列表为空
     * @param clazz 数据类型
     */
    private void setRows(List datas, Class clazz) {
        dataList = datas == null ? new ArrayList() : new ArrayList(datas);
        dataListClassType = clazz;
    }

    /**
     * 把属性名追加到列表中，names为null时不变
     * 
     * @param target 属性名列表
     * @param names 属性名
     */
    private void addNames(List<String> target, String... names) {
        if (names != null) {
            target.addAll(Arrays.asList(names));
        }
    }

    /**
     * 获得数据对象的类型
     * 
     * @return 数据对象的类型，Map数据时为null
     */
    @Override
    public Class getDataListClassType() {
        return dataListClassType;
    }

    /**
     * 获取dataList被排除的key
     * 
     * @return dataList被排除的key列表
     */
    @Override
    public List<String> getDataListExcludes() {
        return dataListExcludes;
    }

    /**
     * 获取dataList被输出的key
     * 
     * @return dataList被输出的key列表
     */
    @Override
    public List<String> getDataListIncludes() {
        return dataListIncludes;
    }

    /**
     * 获得消息列表，失败时为失败消息，否则为成功消息
     * 
     * @return 消息列表
     */
    @Override
    public List<Message> getMsgList() {
        return isSuccessflag() ? successMsgList : failMsgList;
    }

    /**
     * 获得警告列表
     * 
     * @return 警告列表
     */
    @Override
    public List<Message> getWarnList() {
        return warnMsgList;
    }

    /**
     * 获得详细消息列表
     * 
     * @return 详细消息列表
     */
    @Override
    public List<Message> getDtildMessage() {
        return dtildMsgList;
    }

    /**
     * 消息成功标志
     * 
     * @return 没有失败消息时返回true
     */
    @Override
    public boolean isSuccessflag() {
        return failMsgList.isEmpty();
    }

    /**
     * 消息警告标志
     * 
     * @return 有警告消息时返回true
     */
    @Override
    public boolean isWarning() {
        return !warnMsgList.isEmpty();
    }

    /**
     * 获得DataTable对象（可直接修改的Map）
     * 
     * @return DataTable对象
     */
    @Override
    public Map<String, Object> getDataTable() {
        return dataTable;
    }

    /**
     * 获得DataTable中指定字段的值
     * @param <T> 要返回数据的类型
     * @param property 指定要获得值的属性
     * @param clazz 要转换的数据类型
     * @return 返回指定字段的值，不是clazz类型时经Jackson转换，没有该字段时返回null
     */
    @Override
    public <T> T getDataTable(Object property, Class<T> clazz) {
        Object value = dataTable.get(property);
        if (value == null || clazz.isInstance(value)) {
            return (T) value;
        }
        return JsonUtils.convertValue(value, clazz);
    }

    /**
     * 依据另一个maps设置DataTable对象
     * 
     * @param dataTable 另一个DataTable对象，为null时DataTable为空
     */
    @Override
    public void setDataTable(Map<String, Object> dataTable) {
        this.dataTable = dataTable == null ? new LinkedHashMap<>() : new LinkedHashMap<>(dataTable);
    }

    /**
     * 依据另一个maps设置DataTable对象
     * 
     * @param dataTable 另一个DataTable对象
     * @param excludes 此参数指定要忽略的属性
     */
    @Override
    public void setDataTable(Map<String, Object> dataTable, String... excludes) {
        setDataTable(dataTable);
        addNames(dataTableExcludes, excludes);
    }

    /**
     * 依据另一个maps设置DataTable对象
     * 
     * @param dataTable 另一个DataTable对象
     * @param includes 此参数指定要输出的属性
     */
    @Override
    public void setDataTable4Includes(Map<String, Object> dataTable, String... includes) {
        setDataTable(dataTable);
        addNames(dataTableIncludes, includes);
    }

    /**
     * 获取dataTable被排除的key
     * 
     * @return dataTable被排除的key列表
     */
    @Override
    public List<String> getDataTableExcludes() {
        return dataTableExcludes;
    }

    /**
     * 获取dataTable被输出的key
     * 
     * @return dataTable被输出的key列表
     */
    @Override
    public List<String> getDataTableIncludes() {
        return dataTableIncludes;
    }

    /**
     * 在成功消息列表中添加一条消息
     * 
     * @param message 成功消息
     */
    @Override
    public void setSuccessMessage(Message message) {
        successMsgList.add(message);
    }

    /**
     * 在失败消息列表中添加一条消息
     * 
     * @param message 失败消息
     */
    @Override
    public void setFailMessage(Message message) {
        failMsgList.add(message);
    }

    /**
     * 增加失败消息
     * 
     * @param message 失败消息
     */
    @Override
    public void setFailMessage(List<Message> message) {
        failMsgList.addAll(message);
    }

    /**
     * 增加成功消息
     * 
     * @param message 成功消息
     */
    @Override
    public void setSuccessMessage(List<Message> message) {
        successMsgList.addAll(message);
    }

    /**
     * 在警告消息列表中添加一条消息
     * 
     * @param message 警告消息
     */
    @Override
    public void setWarnMessage(Message message) {
        warnMsgList.add(message);
    }

    /**
     * 把另一个警告消息列表增加到当前消息对象
     * 
     * @param messages 警告消息
     */
    @Override
    public void setWarnMessage(List<Message> messages) {
        warnMsgList.addAll(messages);
    }

    /**
     * 在详情消息列表中添加一条消息
     * 
     * @param message 详情消息
     */
    @Override
    public void setDtildMessage(Message message) {
        dtildMsgList.add(message);
    }

    /**
     * 把另一个详情消息列表增加到当前消息对象
     * 
     * @param messages 详情消息
     */
    @Override
    public void setDtildMessage(List<Message> messages) {
        dtildMsgList.addAll(messages);
    }

    /**
     * 清除当前的全部消息列表<br/>
     * 失败队列，成功队列，警告队列，详情队列
     */
    @Override
    public void clear() {
        failMsgList.clear();
        successMsgList.clear();
        warnMsgList.clear();
        dtildMsgList.clear();
    }

    /**
     * 用参数returnMsg消息对象的值覆盖本类的值
     * 
     * @param returnMsg 有效的returnMsg对象
     */
    @Override
    public void setReturnMsg(ReturnMsg returnMsg) {
        List<Message> messages = new ArrayList<>(returnMsg.getMsgList());
        boolean failed = !returnMsg.isSuccessflag();
        failMsgList = failed ? messages : new ArrayList<>();
        successMsgList = failed ? new ArrayList<>() : messages;
        warnMsgList = new ArrayList<>(returnMsg.getWarnList());
        dtildMsgList = new ArrayList<>(returnMsg.getDtildMessage());
        setRows(returnMsg.getDataList(), returnMsg.getDataListClassType());
        setDataTable(returnMsg.getDataTable());
        dataListExcludes = new ArrayList<>(returnMsg.getDataListExcludes());
        dataListIncludes = new ArrayList<>(returnMsg.getDataListIncludes());
        dataTableExcludes = new ArrayList<>(returnMsg.getDataTableExcludes());
        dataTableIncludes = new ArrayList<>(returnMsg.getDataTableIncludes());
    }
}
