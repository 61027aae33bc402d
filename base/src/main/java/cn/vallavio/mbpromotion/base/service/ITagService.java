package cn.vallavio.mbpromotion.base.service;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.domain.tag.TagDto;
import cn.vallavio.mbpromotion.base.domain.tag.TagReq;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.Tag;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.baomidou.mybatisplus.extension.service.IService;

import java.util.List;

/**
 * A store's tags, as the store staff (account) see and edit them; only the account's store is
 * touched.
 */
public interface ITagService extends IService<Tag> {

    RespResult<List<Tag>> getTagsForBClient(TagReq tagReq);

    RespResult saveOrUpdateTagForBClient(TagDto tagDto, StoreAccountVo account);

    RespResult batchDeleteTagForBClient(List<Integer> ids, StoreAccountVo account);
}
