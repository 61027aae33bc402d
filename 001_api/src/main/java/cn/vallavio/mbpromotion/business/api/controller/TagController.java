/*
 * Serves the store's tag endpoints: listing tags together with one customer's current tags, saving
 * and batch-deleting tags, and reading, adding and removing tags on a customer. Handlers read
 * input through ParamUtil and take the store from getCurUser(). Tag save and delete hand the whole
 * account to ITagService, which builds the response itself. The user-tag handlers check or set the
 * store id themselves before calling IUserTagService.
 */
package cn.vallavio.mbpromotion.business.api.controller;

import cn.vallavio.mbpromotion.base.domain.tag.TagDto;
import cn.vallavio.mbpromotion.base.domain.tag.TagReq;
import cn.vallavio.mbpromotion.base.domain.tag.UserTagVo;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.UserTag;
import cn.vallavio.mbpromotion.base.service.ITagService;
import cn.vallavio.mbpromotion.base.service.IUserTagService;
import cn.vallavio.mbpromotion.business.api.annotation.AuthorityResource;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.ParamUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Tag Controller
 */
@RestController
public class TagController extends BaseController{

    @Autowired
    private ITagService tagService;
    @Autowired
    private IUserTagService userTagService;

    /**
     * 标签列表查询
     */
    @AuthorityResource
    @GetMapping("/tags")
    public RespResult<JSONObject> getTagList(HttpServletRequest req) {
        TagReq tagReq = ParamUtil.getObjectFromParam(req, TagReq.class);

        // The store is taken from the account, overwriting whatever the query bound, so only this
        // store's tags are listed.
        tagReq.setStoreId(getCurUser().getStoreId());

        JSONObject data = new JSONObject();

        //标签列表
        data.put("rsList", tagService.getTagsForBClient(tagReq));

        //该用户已有的标签
        if (tagReq.getUserId() > 0) {
            data.put(
                    "userTags",
                    userTagService.getUserTagVoList(tagReq.getUserId(), 0, tagReq.getStoreId(), 0)
            );
        } else {
            data.put("userTags", new JSONArray());
        }

        return RespResult.success(data);
    }

    /**
     * 标签新增/编辑
     */
    @AuthorityResource
    @PostMapping("/tag/save-or-update")
    public RespResult saveOrUpdateStoreTag(HttpServletRequest req) {
        ParamUtil paramUtil = ParamUtil.build(req);
        TagDto tagDto = paramUtil.getObject(TagDto.class);
        // The controller passes the bound DTO and the current account straight through. Both
        // validation and the RespResult come from the service.
        return tagService.saveOrUpdateTagForBClient(tagDto, getCurUser());
    }

    /**
     * 标签删除
     */
    @AuthorityResource
    @DeleteMapping("/tag/batch-delete")
    public RespResult batchDeleteTags(HttpServletRequest req) {
        ParamUtil paramUtil = ParamUtil.build(req);
        // Tag ids are read as an Integer list under "ids" in the body of this DELETE request.
        List<Integer> tagIds = paramUtil.getListFromBody("ids", Integer.class);
        return tagService.batchDeleteTagForBClient(tagIds, getCurUser());
    }

    /**
     * 查询客户标签
     */
    @AuthorityResource
    @GetMapping("/user-tags")
    public RespResult UserTags(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer userId = paramUtil.getIntegerFromParam("userId");

        // Tags are filtered by the session's store, not a request parameter; the two zeros are
        // passed to the service unchanged.
        Integer storeId = this.getCurUser().getStoreId();

        List<UserTagVo> userTags = userTagService.getUserTagVoList(userId,0,storeId,0);
        JSONObject data = new JSONObject();
        data.put("userTags",userTags);
        return RespResult.success(data,"用户标签查询成功");
    }

    /**
     *  删除客户标签
     */
    @AuthorityResource
    @DeleteMapping("/delete-user-tag")
    public RespResult deleteUserTag(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);
        Integer id = paramUtil.getIntegerFromBody("id");
        // The record is loaded before deleting, so its stored storeId can be compared with the
        // caller's store and a missing id is reported separately.
        UserTag userTag = userTagService.getById(id);
        if (Objects.isNull(userTag)){
            return RespResult.error(RespCode.BAD_REQUEST,"操作失败，id不存在");
        }
        if (!getCurUser().getStoreId().equals(userTag.getStoreId())){
            return RespResult.error(RespCode.BAD_REQUEST,"操作失败，没有权限");
        }

        // The service's boolean result picks the message: true means success, false gives a
        // BAD_REQUEST asking to retry.
        return userTagService.logicalDeleteById(id) ? RespResult.success("删除成功") : RespResult.error(RespCode.BAD_REQUEST,"删除失败，请稍后重试");
    }

    /**
     * 添加客户标签
     */
    @AuthorityResource
    @PostMapping("/add-user-tag")
    public RespResult addUserTag(HttpServletRequest request){
        ParamUtil paramUtil = ParamUtil.build(request);

        // The duplicate check is keyed on the caller's store, the body's userId and the body's
        // tagId. When a match is found, the request stops before any insert.
        boolean isExists = userTagService.isExists(getCurUser().getStoreId(),
                paramUtil.getIntegerFromBody("userId"),
                paramUtil.getIntegerFromBody("tagId"));

        if (isExists){
            return RespResult.error(RespCode.BAD_REQUEST,"该标签已存在");
        }
        UserTag userTag = new UserTag();
        // The new row takes its store from the account, not the body, with status set to 1 and the
        // creation time set to now.
        userTag.setStoreId(getCurUser().getStoreId())
                .setUserId(paramUtil.getIntegerFromBody("userId"))
                .setTagId(paramUtil.getIntegerFromBody("tagId"))
                .setStatus(1)
                .setCreatedTime(LocalDateTime.now());

        Integer result = userTagService.saveUserTag(userTag);
        // -1 from saveUserTag signals failure. Any other value is returned as the response data.
        return result == -1 ? RespResult.error(RespCode.ERROR,"用户标签添加失败，请稍后重试") : RespResult.success(result,"用户标签添加增加成功");
    }
}
