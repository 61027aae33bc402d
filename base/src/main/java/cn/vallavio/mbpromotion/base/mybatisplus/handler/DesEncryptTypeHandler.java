/*
 * Maps one String column so that it is written as the DESUtils encryption of the value under
 * FIELD_SECRET and decrypted on every read path. MyBatis's BaseTypeHandler handles null parameters
 * itself, so only non-null values reach setNonNullParameter. The three getNullableResult overloads
 * cover reads by column name, by column index and from a callable statement.
 */
package cn.vallavio.mbpromotion.base.mybatisplus.handler;

import cn.vallavio.nbbaby.common.utils.DESUtils;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores a column encrypted with DESUtils and the key "fieldSecret", and reads it back plain.
 */
public class DesEncryptTypeHandler extends BaseTypeHandler<String> {

    /**
     * Writes and reads must use the same key, or stored values will not decrypt back.
     */
    public static final String FIELD_SECRET = "fieldSecret";

    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, String parameter, JdbcType jdbcType) throws SQLException {
        ps.setString(i, DESUtils.encrypt(parameter, FIELD_SECRET));
    }

    @Override
    public String getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return DESUtils.decrypt(rs.getString(columnName), FIELD_SECRET);
    }

    @Override
    public String getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return DESUtils.decrypt(rs.getString(columnIndex), FIELD_SECRET);
    }

    @Override
    public String getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return DESUtils.decrypt(cs.getString(columnIndex), FIELD_SECRET);
    }
}
