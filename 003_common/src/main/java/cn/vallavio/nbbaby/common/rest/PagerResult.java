package cn.vallavio.nbbaby.common.rest;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of rows with the paging that produced it.
 */
@Data
@NoArgsConstructor
public class PagerResult<T> {

    private int pageNo;

    private int pageSize;

    private long total;

    private List<T> rows;

    public PagerResult(int pageNo, int pageSize, long total, List<T> rows) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.total = total;
        this.rows = rows;
    }
}
