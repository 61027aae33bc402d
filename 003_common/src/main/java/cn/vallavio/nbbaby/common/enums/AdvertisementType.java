/*
 * Value type for one ad slot: a location label and its external ad ID, with Lombok generating
 * accessors and field-based equality.
 */
package cn.vallavio.nbbaby.common.enums;

import java.util.Objects;

import lombok.Data;

@Data
public class AdvertisementType {

    // 广告版位
    private String location;
    // 广告版位对应的外部广告ID
    private String extAdvertisementId;

    public AdvertisementType() {
    }

    public AdvertisementType(String location, String extAdvertisementId) {
        this.location = location;
        this.extAdvertisementId = extAdvertisementId;
    }

    /**
     * Any instance with both fields empty equals EMPTY; before the mapper initializes, EMPTY is
     * null and this returns false.
     */
    public boolean isEmpty() {
        return Objects.equals(AdvertisementMapper.EMPTY, this);
    }
}
