package cn.vallavio.nbbaby.common.dao.dialect;

public interface Dialect {
    
    /**
     * 分页
     *
     * @param sql
     * @param beginNum
     * @param limit
     */
    String buildPage(final String sql, final int beginNum, final int limit);
    
    /**
     * sql最后一个位置添加标志字符串
     */
    String getSqlFlag();
    
    String getDelimited();
    
    /**
     * countsql语句构造器
     *
     * @param sql
     */
    String getCountSql(String sql);
    
    int getDatabaseName();
    
    /**
     * Interface fields are implicitly public static final, so every implementation sees these same
     * two values.
     */
    int MYSQL = 1;
    
    int ORACLE = 2;
    
    
}
