// { "framework": "Vue" }
// The Weex line "fydvip" that the replacement server (gfbserver.WeexEndpoints) publishes at start:
// the membership page (router_vip), the home screen's VIP tab and the page of members' products.
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', { staticStyle: { padding: '40px' } }, [h('text', { staticStyle: { fontSize: '40px' } }, '会员')]);
  }
});
