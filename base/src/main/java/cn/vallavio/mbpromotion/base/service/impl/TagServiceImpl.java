/*
 * Keeps a store's customer tags, where status 1 marks a live tag and 0 a deleted one, and answers
 * with RespResult values. Listing returns one store's live tags; saving adds a tag to the
 * account's store or renames one of its live tags; batch deletion first checks that every id is a
 * live tag of that store, then marks the tags and all user links to them deleted. Bad input gets
 * an error code and message instead of an exception.
 */
package cn.vallavio.mbpromotion.base.service.impl;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.tag.TagDto;
import cn.vallavio.mbpromotion.base.domain.tag.TagReq;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.TagMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.UserTagMapper;
import cn.vallavio.mbpromotion.base.service.ITagService;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TagServiceImpl extends ServiceImpl<TagMapper, Tag> implements ITagService {

    @Autowired
    private UserTagMapper userTagMapper;

    @Override
    public RespResult<List<Tag>> getTagsForBClient(TagReq tagReq) {
        // Only live tags, lowest id first.
        return RespResult.success(list(new LambdaQueryWrapper<Tag>()
                .eq(Tag::getStoreId, tagReq.getStoreId())
                .eq(Tag::getStatus, 1)
                .orderByAsc(Tag::getTagId)));
    }

    @Override
    public RespResult saveOrUpdateTagForBClient(TagDto tagDto, StoreAccountVo account) {
        // Whitespace-only names count as blank and are refused too.
        if (Objects.isNull(tagDto) || StringUtils.isBlank(tagDto.getTagName())) {
            return RespResult.error(RespCode.BAD_REQUEST, "标签名称不能为空");
        }
        LocalDateTime now = LocalDateTime.now();
        Tag tag;
        // an absent or 0 tagId adds a tag to the account's store
        if (Objects.isNull(tagDto.getTagId()) || tagDto.getTagId() == 0) {
            // The store and the creator come from the account, never from the request.
            tag = new Tag().setStoreId(account.getStoreId())
                    .setStatus(1)
                    .setCreatedBy(account.getUserName())
                    .setCreatedTime(now);
        } else {
            // A deleted tag (status 0) is reported the same way as a missing one.
            tag = getById(tagDto.getTagId());
            if (Objects.isNull(tag) || tag.getStatus() != 1) {
                return RespResult.error(RespCode.BAD_REQUEST, "标签不存在");
            }
            // An existing tag may be renamed only by an account of its own store.
            if (!account.getStoreId().equals(tag.getStoreId())) {
                return RespResult.error(RespCode.BAD_REQUEST, "无法编辑其他门店标签");
            }
        }
        // Both paths set the name and update stamp; creation fields are set only on a new tag.
        tag.setTagName(tagDto.getTagName())
                .setUpdatedBy(account.getUserName())
                .setUpdatedTime(now);
        // A tag without an id is inserted and one with an id updated; the id sent back below is
        // read from the entity after the save.
        if (!saveOrUpdate(tag)) {
            return RespResult.error(RespCode.ERROR, "操作失败，请稍后重试");
        }
        JSONObject data = new JSONObject();
        data.put("tagId", tag.getTagId());
        return RespResult.success(data, "操作成功");
    }

    @Override
    public RespResult batchDeleteTagForBClient(List<Integer> ids, StoreAccountVo account) {
        if (Objects.isNull(ids) || ids.isEmpty()) {
            return RespResult.error(RespCode.BAD_REQUEST, "参数异常，请检查后重试");
        }
        // every id must be a valid tag of the account's store, or nothing is deleted
        long count = count(new LambdaQueryWrapper<Tag>()
                .in(Tag::getTagId, ids)
                .eq(Tag::getStoreId, account.getStoreId())
                .eq(Tag::getStatus, 1));
        // Duplicates count once: ids [5, 5, 7] must match 2 rows, while [5, 9] with 9 in another
        // store matches 1 and is refused.
        if (count != new HashSet<>(ids).size()) {
            return RespResult.error(RespCode.BAD_REQUEST, "操作失败，只能删除本门店标签");
        }
        // The store filter is not repeated because the count above already matched every id to
        // this store.
        update(new LambdaUpdateWrapper<Tag>()
                .set(Tag::getStatus, 0)
                .set(Tag::getUpdatedBy, account.getUserName())
                .set(Tag::getUpdatedTime, LocalDateTime.now())
                .in(Tag::getTagId, ids));
        // the customers lose the deleted tags too
        userTagMapper.update(null, new LambdaUpdateWrapper<UserTag>()
                .set(UserTag::getStatus, 0)
                .in(UserTag::getTagId, ids));
        return RespResult.success("删除成功");
    }
}
