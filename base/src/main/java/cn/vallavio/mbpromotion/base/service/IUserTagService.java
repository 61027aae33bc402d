package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.mbpromotion.base.domain.tag.UserTagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * The tags a store put on its customers.
 */
public interface IUserTagService extends IService<UserTag> {

    /**
     * The user's valid tags in the store, newest first; tagId 0 means any tag, limit 0 no limit.
     */
    List<UserTagVo> getUserTagVoList(Integer userId, Integer tagId, Integer storeId, Integer limit);

    boolean logicalDeleteById(Integer id);

    boolean isExists(Integer storeId, Integer userId, Integer tagId);

    /**
     * Returns the new id, or -1 when it was not saved.
     */
    Integer saveUserTag(UserTag userTag);
}
