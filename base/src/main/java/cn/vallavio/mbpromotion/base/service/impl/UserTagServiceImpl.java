/*
 * Handles links between users and tags within a store, where status 1 is a live link and 0 a
 * removed one. Listing filters a user's live links, optionally by tag and row limit, then fills in
 * tag names from one batch lookup.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.mbpromotion.base.domain.tag.UserTagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.TagMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserTagMapper;
import cn.vallavio.mbpromotion.base.service.IUserTagService;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserTagServiceImpl extends ServiceImpl<UserTagMapper, UserTag> implements IUserTagService {

    @Autowired
    private TagMapper tagMapper;

    @Override
    public List<UserTagVo> getUserTagVoList(Integer userId, Integer tagId, Integer storeId, Integer limit) {
        // A tagId of 0 or less leaves out the tag filter, so all of the user's live links in the
        // store are read.
        LambdaQueryWrapper<UserTag> wrapper = new LambdaQueryWrapper<UserTag>()
                .eq(UserTag::getUserId, userId)
                .eq(tagId > 0, UserTag::getTagId, tagId)
                .eq(UserTag::getStoreId, storeId)
                .eq(UserTag::getStatus, 1)
                .orderByDesc(UserTag::getId);
        // A positive limit reads only the first limit rows with the count query off; limit 3 gives
        // the three highest ids, and 0 or less reads them all.
        List<UserTag> userTags = limit > 0 ? page(new Page<>(1, limit, false), wrapper).getRecords() : list(wrapper);
        if (userTags.isEmpty()) {
            return new ArrayList<>();
        }
        Map<Integer, Tag> tags = tagMapper.selectBatchIds(userTags.stream().map(UserTag::getTagId).collect(Collectors.toList()))
                .stream().collect(Collectors.toMap(Tag::getTagId, tag -> tag));
        return userTags.stream().map(userTag -> {
            UserTagVo vo = new UserTagVo();
            BeanUtils.copyProperties(userTag, vo);
            Tag tag = tags.get(userTag.getTagId());
            // The tag lookup ignores tag status, so a deleted tag still gives its name; a missing
            // tag row gives null.
            vo.setTagName(tag == null ? null : tag.getTagName());
            return vo;
        }).collect(Collectors.toList());
    }

    @Override
    public boolean logicalDeleteById(Integer id) {
        return update(new LambdaUpdateWrapper<UserTag>()
                .set(UserTag::getStatus, 0)
                .eq(UserTag::getId, id));
    }

    @Override
    public boolean isExists(Integer storeId, Integer userId, Integer tagId) {
        // Removed links do not count, so a tag removed from a user can be added again.
        return count(new LambdaQueryWrapper<UserTag>()
                .eq(UserTag::getStoreId, storeId)
                .eq(UserTag::getUserId, userId)
                .eq(UserTag::getTagId, tagId)
                .eq(UserTag::getStatus, 1)) > 0;
    }

    @Override
    public Integer saveUserTag(UserTag userTag) {
        // -1 when the insert fails; otherwise the id the insert filled into the entity.
        return save(userTag) ? userTag.getId() : -1;
    }
}
